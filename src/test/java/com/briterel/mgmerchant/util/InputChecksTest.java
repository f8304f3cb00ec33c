/*
 * Checks the ID card, phone, password and number parsing helpers on valid and invalid samples.
 */
package com.briterel.mgmerchant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks that the register, login, address and application screens rest on. */
public class InputChecksTest {

    @Test
    public void idCardNeedsItsCheckCharacterAndARealBirthday() {
        // A lowercase x is accepted as the check character.
        assertTrue(IdcardUtils.validateCard("11010519491231002x"));
        // Same area code and a valid birthday, so only the last character differs from a valid
        // number.
        assertFalse(IdcardUtils.validateCard("330106198001010014"));
        // 19800230 is not a real date, so the card is refused.
        assertFalse(IdcardUtils.validateCard("330106198002300013"));
        // The 15-character old format is accepted; the 17-character string below is refused.
        assertTrue(IdcardUtils.validateCard("330106800101001"));
        assertFalse(IdcardUtils.validateCard("33010619800101001"));
    }

    @Test
    public void phoneAndPasswordFormats() {
        assertTrue(NumberUtil.isMobileNOs("13800000001"));
        // A 128 prefix is not a mobile prefix.
        assertFalse(NumberUtil.isMobileNOs("12800000001"));
        assertTrue(NumberUtil.isPwd("abc123"));
        assertFalse(NumberUtil.isPwd("abc 123"));
        // An empty string reads as 0, and surrounding spaces are trimmed.
        assertEquals(0, NumberUtil.stringToDouble(""), 0);
        assertEquals(12.5, NumberUtil.stringToDouble(" 12.5 "), 0);
    }
}
