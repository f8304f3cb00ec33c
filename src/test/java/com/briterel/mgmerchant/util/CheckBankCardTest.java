/*
 * Checks CheckBankCard's Luhn check digit and its length and character rules.
 */
package com.briterel.mgmerchant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Luhn check that SupperThreeActivity applies to the bank card of a supplier application. */
public class CheckBankCardTest {

    @Test
    public void acceptsOnlyNumbersWhoseLastDigitIsTheLuhnCheckDigit() {
        // Worked through: doubling every second digit from the right of 621226200000000000 gives
        // 4, 4 and 12 (digit sum 3), which totals 11. The other digits (6, 1, 2, 2) also total 11,
        // so the sum is 22, and (10 - 2) % 10 = 8.
        assertEquals('8', CheckBankCard.getBankCardCheckCode("621226200000000000"));
        assertTrue(CheckBankCard.checkBankCard("6212262000000000008"));
        assertFalse(CheckBankCard.checkBankCard("6212262000000000003"));
    }

    @Test
    public void refusesWrongLengthsAndNonDigits() {
        // 14 digits and, below, 20 digits both fall outside the accepted lengths.
        assertFalse(CheckBankCard.checkBankCard("41111111111111"));
        assertFalse(CheckBankCard.checkBankCard("41111111111111111111"));
        // 'N' is returned when the digits cannot be read.
        assertEquals('N', CheckBankCard.getBankCardCheckCode("4111a11111111"));
        assertFalse(CheckBankCard.checkBankCard("4111a111111111111"));
    }
}
