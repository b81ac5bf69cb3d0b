/*
 * Binds LogEntry items to list rows that show time, message and details, using the row layout
 * passed to the constructor. Each new row is inflated once and gets a ViewHolder tag holding its
 * three TextViews, and recycled rows reuse that tag instead of looking the views up again.
 */
package com.lorvevia.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class LogEntryAdapter extends ArrayAdapter
{
	int layoutResource = R.layout.log_listview_item;

	public LogEntryAdapter(Context context, int resource, List objects)
	{
		super(context, resource, objects);
		// Replaces the default row layout, so logViewerActivity's choice between the compact and
		// the full layout takes effect.
		this.layoutResource = resource;

	}

	static class ViewHolder
	{
		TextView timeView;
		TextView messageView;
		TextView detailsView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return bindView(position, convertView, parent);
	}

	public View bindView(int position, View v, final ViewGroup parent)
	{
		// in questo metodo viene fatto il binding tra le TextView definite
		// sopra e l'elemento passato
		// dobbiamo solo effettuare un recupero di queste view tramite
		// findViewById()

		ViewHolder viewHolder;

		if (v == null)
		{

			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = li.inflate(layoutResource, null);

			viewHolder = new ViewHolder();

			viewHolder.timeView = (TextView) v.findViewById(R.id.date);
			viewHolder.messageView = (TextView) v.findViewById(R.id.message);
			viewHolder.detailsView = (TextView) v.findViewById(R.id.message2);

			v.setTag(viewHolder);
		}
		else
		{
			// A recycled view comes from this adapter and already carries the ViewHolder set when
			// it was inflated.
			viewHolder = (ViewHolder) v.getTag();
		}

		// Every item must be a LogEntry, or the cast throws ClassCastException.
		LogEntry entry = (LogEntry) getItem(position);
		viewHolder.timeView.setText(entry.getTime());
		viewHolder.messageView.setText(entry.getMessage());
		viewHolder.detailsView.setText(entry.getDetails());

		return (v);
	}

}
