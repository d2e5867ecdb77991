/*
 * Checks that CommonUtil.getUUID gives 32 lowercase hex digits that differ between calls, and that
 * spellDql builds the uuid lookup query with quotes escaped.
 */
package com.galvovex.imgsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void getUUIDGivesThirtyTwoHexDigitsDifferentEachCall() {
		String first = CommonUtil.getUUID();
		assertTrue(first, first.matches("[0-9a-f]{32}"));
		assertNotEquals(first, CommonUtil.getUUID());
	}

	@Test
	public void spellDqlDoublesAQuote() {
		// A single quote in the uuid is doubled, so it stays inside the quoted literal.
		assertEquals("select r_object_id from CMBC_DOCTYPE_METADATA where uuid_id = 'a''b'", CommonUtil.spellDql("a'b"));
	}
}
