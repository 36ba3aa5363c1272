/*
 * Shows a title-less dialog with a DatePicker set to a given date and reports Done or Cancel to a
 * listener. The dialog never closes itself, so the listener receives it in both callbacks and must
 * dismiss it.
 */
package com.project.housearrest.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.project.housearrest.R;

import java.util.Calendar;

/*
 * DIALOG WITH A DATE PICKER; DONE HANDS THE PICKED DATE TO THE LISTENER
 */
public class DatePickerDailog extends Dialog implements View.OnClickListener
{
	private DatePicker datePicker;
	private DatePickerListner listner;

	public DatePickerDailog(Context context, Calendar calendar, DatePickerListner listner)
	{
		super(context);
		this.listner = listner;
		// Must run before setContentView, since Android allows window features only before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_picker);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		// Calendar and DatePicker both count months from 0, so the month is passed on unchanged.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		((Button) findViewById(R.id.btnDateDone)).setOnClickListener(this);
		((Button) findViewById(R.id.btnDateCancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnDateDone:
			// Starts from the current time, so the result has the picked date but keeps the
			// current time of day.
			Calendar c = Calendar.getInstance();
			c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			// Only hands the date over; the dialog stays open until the listener dismisses it.
			listner.OnDoneButton(this, c);
			break;

		case R.id.btnDateCancel:
			listner.OnCancelButton(this);
			break;
		}
	}

	public interface DatePickerListner
	{
		void OnDoneButton(Dialog datedialog, Calendar c);

		void OnCancelButton(Dialog datedialog);
	}
}
