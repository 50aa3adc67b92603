/*
 * Lets the user pick a date and loads the day book entries for that date from the server. The
 * picker writes the chosen date into the date field as yyyy-MM-dd. The Load button checks for a
 * network and a non-empty date, then runs Fetch_Details, which POSTs the date through
 * AuthorizedWebRequest. Back on the UI thread, it fills the list through AdapterDaybook and shows
 * the debit and credit totals. A response with a missing or empty data array shows a toast and
 * leaves the previous list on screen.
 */
package com.crystal.raazu.children_environment_school.Day_Book;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.ConnectionDetector;
import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;
import com.crystal.raazu.children_environment_school.AuthorizedWebRequest;
import com.crystal.raazu.children_environment_school.WebRequest;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayBook extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.daybook);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Day Book");

		edt_date = (TextView) findViewById(R.id.date);
		public_section = new Public_Section(this);
		cd = new ConnectionDetector(this);
		recyclerView = (RecyclerView) findViewById(R.id.daybookList);
		btnLoad = (Button) findViewById(R.id.btnLoad);
		total = (TextView) findViewById(R.id.total);

		edt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadDate(edt_date);
			}
		});

		btnLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				isInternetPresent = cd.isConnectingToInternet();

				if (isInternetPresent) {

					// The date field is empty until the picker sets a date, and loadDate clears it
					// again, so a dismissed picker also ends up here.
					if (edt_date.getText().toString().equals("")) {
						public_section.ShowToast("Please Enter Date !");
					} else {

						new Fetch_Details().execute();
					}

				} else {
					public_section.ShowToast("Internet Connection Required !");
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The action bar's up arrow behaves like the back button.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	Button btnLoad;
	TextView edt_date;
	TextView total;
	public void loadDate(TextView editText) {

		// Clearing the field first means an old date is not reused if the picker is cancelled.
		editText.setText("");

		Calendar now = Calendar.getInstance();
		// The picker opens on today's year, month and day from the device calendar.
		DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		dpd.setAccentColor(Color.parseColor("#9C27B0"));
		dpd.setTitle("DatePicker Title");
		dpd.show(getSupportFragmentManager(), "DatePicker");
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		String mon, day;

		// monthOfYear is zero-based, so 2 becomes "03", and a dayOfMonth of 5 becomes "05". The
		// padding keeps the string in the yyyy-MM-dd form that is sent as date_start.
		if (Integer.toString(monthOfYear + 1).length() == 1) {
			mon = "0" + (monthOfYear + 1);
		} else {
			mon = Integer.toString(monthOfYear + 1);
		}

		if (Integer.toString(dayOfMonth).length() == 1) {
			day = "0" + dayOfMonth;
		} else {
			day = Integer.toString(dayOfMonth);
		}

		String date = year + "-" + mon + "-" + day;

		if (edt_date.getText().toString().equals("")) {

			edt_date.setText(date);
		} else {
			edt_date.setText(date);
		}
	}

	private AdapterDaybook mAdapter;
	Public_Section public_section;

	private class Fetch_Details extends AsyncTask<String, String, String> {
		ProgressDialog pdLoading = new ProgressDialog(DayBook.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//this method will be running on UI thread
			pdLoading.setMessage("Loading Details, Please Wait... !");
			// The dialog cannot be cancelled, so the user cannot leave it while the request runs;
			// onPostExecute dismisses it.
			pdLoading.setCancelable(false);
			pdLoading.show();

		}

		@Override
		protected String doInBackground(String... params) {
			AuthorizedWebRequest webreq = new AuthorizedWebRequest(getApplicationContext());

			String url = getResources().getString(R.string.url) + "api/daybook/list";

			HashMap<String, String> param = new HashMap<>();
			// Only a start date is sent, taken from the field text exactly as the picker wrote it.
			param.put("date_start", edt_date.getText().toString());
			param.put("daybook_type", "DAYBOOK_TYPE_ALL");

			String result = webreq.makeWebServiceCall(url, WebRequest.POST, param);

			Log.d("Response: ", "> " + result);

			return result.toString();
		}

		@Override
		protected void onPostExecute(String result) {

			ArrayList<Data_DayBook> data = new ArrayList<>();

			// The dialog is dismissed before parsing, so it also closes on the error paths.
			pdLoading.dismiss();
			try {
				JSONObject jobject = new JSONObject(result);

				// getJSONArray throws JSONException when data is missing or is not an array, which
				// leads to the toast in the catch.
				JSONArray entries = jobject.getJSONArray("data");

				if (entries != null && entries.length() != 0) {

					double debit_total = 0, credit_total = 0;

					for (int i = 0; i < entries.length(); i++) {
						Data_DayBook data_dayBook = new Data_DayBook();
						JSONObject json_data = entries.getJSONObject(i);

						// Serial numbers are 1-based positions in the response, not values from
						// the server.
						data_dayBook.sn = String.valueOf(i + 1);

						data_dayBook.particulars = json_data.getString("particulars");
						data_dayBook.voucher_no = json_data.getString("voucher_number");
						data_dayBook.debit = json_data.getString("debit_amount");
						data_dayBook.credit = json_data.getString("credit_amount");
						data_dayBook.narration = json_data.getString("narration");

						// Totals are summed as doubles from the amount strings, e.g. debits
						// "100.50" and "20.00" give 120.5.
						debit_total = debit_total + Double.parseDouble(data_dayBook.debit);
						credit_total = credit_total + Double.parseDouble(data_dayBook.credit);

						data.add(data_dayBook);
					}

					//data for Recycler View
					mAdapter = new AdapterDaybook(DayBook.this, data);
					recyclerView.setAdapter(mAdapter);
					recyclerView.setLayoutManager(new LinearLayoutManager(DayBook.this));

					// Locale.US fixes a dot as the decimal mark and %.2f rounds to two places, so
					// 120.5 shows as "Rs.120.50".
					total.setText("Total Amount:\nDebit: Rs." + String.format(Locale.US, "%.2f", debit_total) + "   Credit: Rs." + String.format(Locale.US, "%.2f", credit_total));

				} else {
					public_section.ShowToast("No Data to Load !!!");
				}
			} catch (JSONException e) {
				public_section.ShowToast("No Data to Load !!!");
			}

		}
	}

	RecyclerView recyclerView;
}
