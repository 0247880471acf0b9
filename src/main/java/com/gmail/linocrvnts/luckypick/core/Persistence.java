/*
 * Opens the tickets.db SQLite database at version 1, creates its single tickets table on first
 * use, and reads back the tickets of one game that are valid on one date.
 */
package com.gmail.linocrvnts.luckypick.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldatix.pcsolotto.model.Ticket;

import java.util.ArrayList;

/**
 * The tickets database. A ticket's combo is stored in Ticket.wrapCombo form and its dates as
 * DateUtil date ints.
 */
public class Persistence extends SQLiteOpenHelper {

	/**
	 * Dates are stored as integers, so the yyyyMMdd range check is a plain numeric comparison, for
	 * example 20261201 <= 20261218 <= 20261231.
	 */
	private static final String SCHEMA = "CREATE TABLE tickets ("
		+ "game_code TEXT NOT NULL, "
		+ "date_from INTEGER NOT NULL, "
		+ "date_to INTEGER NOT NULL, "
		+ "combo TEXT NOT NULL, "
		+ "type INTEGER NOT NULL)";

	public Persistence(Context context) {
		super(context, "tickets.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCHEMA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The stored tickets of one game whose date range holds the given date.
	 */
	public ArrayList<Ticket> getTickets(String code, int dateInt) {
		ArrayList<Ticket> tickets = new ArrayList<>();
		// Query arguments bind as strings, and the INTEGER affinity of date_from and date_to turns
		// them back into numbers for the comparison.
		String date = Integer.toString(dateInt);

		// rowid is SQLite's implicit row key, selected so that each Ticket knows which stored row
		// it came from.
		try (Cursor cursor = getReadableDatabase().rawQuery(
			"SELECT rowid, game_code, date_from, date_to, combo, type FROM tickets"
				+ " WHERE game_code = ? AND date_from <= ? AND date_to >= ?",
			new String[]{code, date, date})) {

			while (cursor.moveToNext()) {
				Ticket ticket = new Ticket();
				ticket.setRowid(cursor.getInt(0));
				ticket.setGameCode(cursor.getString(1));
				ticket.setDateFromInt(cursor.getInt(2));
				ticket.setDateToInt(cursor.getInt(3));
				// The combo column holds the wrapCombo text, which splitCombo turns back into an
				// array.
				ticket.setComboArray(Ticket.splitCombo(cursor.getString(4)));
				ticket.setType(cursor.getInt(5));
				tickets.add(ticket);
			}
		}

		return tickets;
	}

}
