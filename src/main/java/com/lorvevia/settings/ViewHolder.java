/*
 * Caches the time, message and details text views of one log row alongside its adapter.
 */
package com.lorvevia.settings;

import android.widget.TextView;

class ViewHolder {
        final LogEntryAdapter adapter;

        public TextView timeView;
		public TextView messageView;
        public TextView detailsView;

        ViewHolder(LogEntryAdapter a) {
            this.adapter = a;
        }
}
