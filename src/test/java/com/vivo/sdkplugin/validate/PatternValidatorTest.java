/*
 * Checks PatternValidator on fixed inputs: isWellFormed accepts neither input, while isValidCode
 * accepts the empty string and rejects a six-digit code.
 */
package com.vivo.sdkplugin.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternValidatorTest {

    @Test
    public void patternsAreHiddenStringsSoOnlyTheEmptyCodeMatches() {
        assertFalse(PatternValidator.isWellFormed(""));
        assertFalse(PatternValidator.isWellFormed("user@example.com"));
        assertTrue(PatternValidator.isValidCode(""));
        assertFalse(PatternValidator.isValidCode("123456"));
    }
}
