/*
 * Date dialog that opens on a fixed initial date and hands the chosen date to IgetDate, together
 * with its midnight time in milliseconds in the default time zone. Both buttons go through the
 * platform dialog's own click handling, which reports the date on the positive button.
 */
package net.simonvt.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

public class DatePickDialog extends DatePickerDialog {

	public interface IgetDate {
		/** month从0开始 **/
		void getDate(int year, int month, int day, long time);
	}

	public DatePickDialog(Context context, final IgetDate callback, String title, String ok, String cancel) {
		super(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// GregorianCalendar also takes a 0-based month, so the values pass straight
				// through; month 4 means the fifth month.
				callback.getDate(year, month, day, new GregorianCalendar(year, month, day).getTimeInMillis());
			}
		}, 1990, 0, 1);
		setTitle(title);
		setButton(BUTTON_POSITIVE, ok, this);
		setButton(BUTTON_NEGATIVE, cancel, this);
	}
}
