/*
 * Binds a list of DataFee rows to a RecyclerView, inflating container_fee for each row and copying
 * six string fields into its text views. Tapping a row's balance opens View_Bill, passing that
 * row's details string as the "content" extra.
 */
package com.crystal.raazu.children_environment_school.Fee_Details;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.raazu.children_environment_school.Public_Section;
import com.crystal.raazu.children_environment_school.R;

import java.util.Collections;
import java.util.List;

public class AdapterFee extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The constructor replaces this with the caller's list, so changes to that list show up in
	 * getItemCount.
	 */
	List<DataFee> data = Collections.emptyList();
	private LayoutInflater inflater;
	private Context context;
	private int lastPosition = -1;

	public AdapterFee(Context context, List<DataFee> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.container_fee, parent, false);
		MyHolder holder = new MyHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// This cast holds because onCreateViewHolder only ever returns MyHolder instances.
		final MyHolder myHolder = (MyHolder) holder;
		// Declared final so the click listener below can capture this row's details.
		final DataFee current = data.get(position);

		// Amounts are compared as text, so only the exact string "0.00" counts as zero; "0" would
		// still turn red.
		if (!current.paid.equals("0.00")) {
			myHolder.paid.setTextColor(context.getResources().getColor(R.color.Red));
		}

		if (!current.charged.equals("0.00")) {
			myHolder.charged.setTextColor(context.getResources().getColor(R.color.Green));
		}

		myHolder.sn.setText(current.sn);
		myHolder.date.setText(current.date);
		myHolder.particulars.setText(current.particulars);
		myHolder.charged.setText(current.charged);
		myHolder.paid.setText(current.paid);
		myHolder.balance.setText(current.balance);

		myHolder.balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				new Public_Section(context);
				Intent upgradeIntent = new Intent(context, View_Bill.class);
				upgradeIntent.putExtra("content", current.details);
				context.startActivity(upgradeIntent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * Looks up the row's six text views once, so later binds don't search the layout again.
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		TextView sn, date, particulars, charged, paid, balance;

		public MyHolder(View itemView) {
			super(itemView);

			sn = (TextView) itemView.findViewById(R.id.sn);
			date = (TextView) itemView.findViewById(R.id.date);
			particulars = (TextView) itemView.findViewById(R.id.particulars);
			charged = (TextView) itemView.findViewById(R.id.charged);
			paid = (TextView) itemView.findViewById(R.id.paid);
			balance = (TextView) itemView.findViewById(R.id.balance);
		}
	}
}
