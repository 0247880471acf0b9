/*
 * Unit tests of the lotto model. They cover how a draw Result matches Tickets by game, date range
 * and ticket type, combo wrapping, winner labels, stored DrawResults coming back in game order,
 * and the pick rules of each game.
 */
package com.gmail.linocrvnts.luckypick;

import android.content.Context;

import com.gmail.linocrvnts.luckypick.core.DrawResult;
import com.peldatix.pcsolotto.model.Frequency;
import com.peldatix.pcsolotto.model.Result;
import com.peldatix.pcsolotto.model.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every result is drawn on 20261218, inside the range that ticket() gives from 20261201.
	 */
	private static Result result(String code, String... combo) {
		Result result = new Result();
		result.setGameCode(code);
		result.setComboArray(combo);
		result.setDateAsInt(20261218);
		return result;
	}

	private static Ticket ticket(String code, int type, int dateTo, String... combo) {
		Ticket ticket = new Ticket();
		ticket.setGameCode(code);
		ticket.setType(type);
		ticket.setDateFromInt(20261201);
		ticket.setDateToInt(dateTo);
		ticket.setComboArray(combo);
		return ticket;
	}

	/**
	 * Asserts that the ticket matches, then that applying the result gives the ticket the same
	 * match flags the result holds.
	 */
	private static boolean[] matchOf(Result result, Ticket ticket) {
		assertTrue(result.matchTickets(Collections.singletonList(ticket)));
		ticket.applyResult(result);
		assertArrayEquals(result.getMatchArray(), ticket.getMatchArray());
		return ticket.getMatchArray();
	}

	@Test
	public void straightMatchesFromTheFrontAndDigitGamesFromTheBack() {
		// Straight 642 compares from the front and stops at the first miss: 1 and 2 match, 9
		// breaks the run, so 4, 5 and 6 stay false although they are equal.
		assertArrayEquals(new boolean[]{true, true, false, false, false, false},
			matchOf(result("642", "01", "02", "03", "04", "05", "06"), ticket("642", 1, 20261231, "1", "2", "9", "4", "5", "6")));
		// 4D compares from the back: 4 and 3 match, then 9 against 2 stops it, so the leading 1
		// stays false.
		assertArrayEquals(new boolean[]{false, false, true, true},
			matchOf(result("4D", "1", "2", "3", "4"), ticket("4D", 1, 20261231, "1", "9", "3", "4")));
		// For 6D, both end places are expected true and the four middle places false.
		assertArrayEquals(new boolean[]{true, false, false, false, false, true},
			matchOf(result("6D", "1", "2", "3", "4", "5", "6"), ticket("6D", 1, 20261231, "1", "9", "9", "9", "9", "6")));
	}

	@Test
	public void rambolitoMatchesInAnyOrderAndIsStoredSorted() {
		// A type 0 ticket, the rambolito of the test's name, matches 1-2-3 whatever the order of
		// its digits.
		Ticket ticket = ticket("3D", 0, 20261231, "3", "1", "2");
		assertArrayEquals(new boolean[]{true, true, true}, matchOf(result("3D", "1", "2", "3"), ticket));

		// normalizeCombo sorts the combo, and wrapCombo followed by splitCombo gives the same
		// array back.
		ticket.normalizeCombo();
		assertArrayEquals(new String[]{"1", "2", "3"}, ticket.getComboArray());
		assertArrayEquals(new String[]{"1", "2", "3"}, Ticket.splitCombo(Ticket.wrapCombo(ticket.getComboArray())));
	}

	@Test
	public void ticketOfAnotherGameOrOutsideItsDatesDoesNotMatch() {
		Result result = result("642", "01", "02", "03", "04", "05", "06");
		// Game 645 differs from the result's game 642.
		assertFalse(result.matchTickets(Collections.singletonList(ticket("645", 1, 20261231, "1", "2", "3", "4", "5", "6"))));
		// This range ends on 20261217, one day before the draw date of 20261218.
		assertFalse(result.matchTickets(Collections.singletonList(ticket("642", 1, 20261217, "1", "2", "3", "4", "5", "6"))));
		// Neither miss raised the result's ticket count from 0.
		assertEquals(0, result.getTicketCount());
	}

	@Test
	public void winnersLabelWordsNoneOneAndMany() {
		Result result = result("642", "01");
		// Winner counts of 0, 1 and 12 select the no-winner, singular and plural wording.
		result.setWinners("0");
		assertEquals("No winner", result.getWinnersLabel(context));
		result = result("642", "01");
		result.setWinners("1");
		assertEquals("1 winner", result.getWinnersLabel(context));
		result = result("642", "01");
		result.setWinners("12");
		assertEquals("12 winners", result.getWinnersLabel(context));
	}

	@Test
	public void drawResultsLoadInGameOrderLeavingMissingOut() {
		// Results are created as 642, 658, 649; loadAll returns them as 658, 649, 642 and includes
		// no other game.
		for (String code : new String[]{"642", "658", "649"}) {
			Result result = result(code, "01", "02", "03", "04", "05", "06");
			result.setDate("2026-12-18");
			result.setJackpot("50,000,000.00");
			result.setWinners("0");
			new DrawResult(context, result);
		}

		ArrayList<DrawResult> loaded = DrawResult.loadAll(context, new ArrayList<Ticket>());

		assertEquals(3, loaded.size());
		assertEquals("658", loaded.get(0).getGameCode());
		assertEquals("649", loaded.get(1).getGameCode());
		assertEquals("642", loaded.get(2).getGameCode());
		// The combo comes back joined with dashes and the date as its yyyyMMdd int.
		assertEquals("01-02-03-04-05-06", loaded.get(2).getCombo());
		assertEquals(20261218, loaded.get(2).getDateAsInt());
	}

	@Test
	public void gameSettingsGivePickRulesPerGame() {
		// 3D16 picks 3 digits up to 9 with repeats allowed; 6/55 picks 6 unique numbers up to 55
		// and has a getBonusBall of 1.
		GameSetting digits = GameSetting.forGame(R.string.game_3d16);
		assertEquals(3, digits.getPickCount());
		assertEquals(9, digits.getMaxNumber());
		assertFalse(digits.isUnique());

		GameSetting six = GameSetting.forGame(R.string.game_655);
		assertEquals(6, six.getPickCount());
		assertEquals(55, six.getMaxNumber());
		assertEquals(1, six.getBonusBall());
		assertTrue(six.isUnique());

		// A string id that names no game is rejected.
		assertThrows(IllegalArgumentException.class, () -> GameSetting.forGame(R.string.app_name));
		assertEquals("649", new Frequency(true, R.string.game_649, "").getGameCode());
	}

}
