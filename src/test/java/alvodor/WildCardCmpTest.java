/*
 * Pins down WildCardCmp.isStringMatching(text, pattern) by example. '*' stands for any run of
 * characters including none, every other character must match in place, and the whole text must be
 * covered. JUnit makes a new instance for each test method, so the matcher field is reused only
 * within one method.
 */
package alvodor;

import static org.junit.Assert.*;

import org.junit.Test;

public class WildCardCmpTest {

    private final WildCardCmp matcher = new WildCardCmp();

    @Test
    public void starsMatchAnyRunOfCharacters() {
        assertTrue(matcher.isStringMatching("xabc", "*abc"));
        assertFalse(matcher.isStringMatching("abcx", "*abc"));
        assertTrue(matcher.isStringMatching("abcx", "abc*"));
        assertFalse(matcher.isStringMatching("xabc", "abc*"));
        assertTrue(matcher.isStringMatching("a12b34c", "a*b*c"));
        // The pieces around the stars must appear in pattern order, so "acb" fails.
        assertFalse(matcher.isStringMatching("acb", "a*b*c"));
        assertTrue(matcher.isStringMatching("", "*"));
    }

    @Test
    public void withoutStarsTheWholeTextMustMatch() {
        assertTrue(matcher.isStringMatching("abc", "abc"));
        assertFalse(matcher.isStringMatching("abd", "abc"));
        assertFalse(matcher.isStringMatching("abcd", "abc"));
        assertTrue(matcher.isStringMatching("", ""));
        assertFalse(matcher.isStringMatching("", "a"));
        assertFalse(matcher.isStringMatching("a", ""));
        // A null text is expected to match, even against a pattern with no star.
        assertTrue(matcher.isStringMatching(null, "a"));
    }

    @Test
    public void oneMatcherAnswersTheSameWhenUsedAgain() {
        // Calls of different kinds follow each other on one instance: a star pattern after exact
        // ones, and failures between matches. A result carried over from the previous call would
        // show up here.
        assertTrue(matcher.isStringMatching("ab", "ab"));
        assertTrue(matcher.isStringMatching("ab", "ab"));
        assertTrue(matcher.isStringMatching("abc", "*c"));
        assertFalse(matcher.isStringMatching("xabc", "abc"));
        assertTrue(matcher.isStringMatching("abc", "abc"));
        assertTrue(matcher.isStringMatching("abc", "ab*"));
        assertFalse(matcher.isStringMatching("abcx", "abc"));
        assertFalse(matcher.isStringMatching("xbc", "abc"));
    }
}
