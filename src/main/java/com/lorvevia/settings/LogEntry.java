/*
 * Holds one log record as three strings: time, message and details. The constructor stamps the
 * current time as yyyy/MM/dd HH:mm:ss and starts both texts empty. setTime(Date) formats with the
 * same pattern, while setTime(String) stores its text unchanged.
 */
package com.lorvevia.settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class LogEntry {
		private String time;
		private String message;
		private String details;

		public String getTime() {
			return time;
		}

		public LogEntry() {
			this.time = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(Calendar.getInstance().getTime());
			this.message = "";
			this.details = "";			
		}

		public void setTime(Date time) {
			this.time = (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(time);
		}

        public void setTime(String time) {
            this.time = time;
        }
		
		public String getMessage() {
			return message;
		}
		
		public void setMessage(String message) {
			this.message = message;
		}
		
		public String getDetails() {
			return details;
		}
		
		public void setDetails(String details) {
			this.details = details;
		}
		
		@Override
		public String toString() {
			// Prints the bracketed time and the message, then a newline and a space before the
			// details.
			return "[" + time +"]" + message +" \n " + details;
		}

	}
