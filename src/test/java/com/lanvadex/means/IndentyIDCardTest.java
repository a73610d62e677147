/*
 * Checks IndentyIDCard.IDCardValidate. It returns an empty string for a valid 18-character ID and
 * otherwise a message naming the rule that failed. A lowercase final x is accepted like an
 * uppercase X.
 */
package com.lanvadex.means;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndentyIDCardTest {

    @Test
    public void validNumbersGiveAnEmptyString() {
        assertEquals("", IndentyIDCard.IDCardValidate("11010519491231002X"));
        assertEquals("", IndentyIDCard.IDCardValidate("11010519491231002x"));
        assertEquals("", IndentyIDCard.IDCardValidate("110101199003074477"));
    }

    @Test
    public void eachRuleHasItsMessage() {
        // Sixteen characters fail the length rule before any other check.
        assertEquals("身份证号码长度应该为18位", IndentyIDCard.IDCardValidate("1101051949123100"));
        assertEquals("身份证号码除最后一位外，都应为数字", IndentyIDCard.IDCardValidate("1101051949123100AX"));
        // Birth date 19490230 is February 30, which does not exist.
        assertEquals("身份证生日无效", IndentyIDCard.IDCardValidate("110105194902301234"));
        // Birth year 2899 is a real date but lies outside the accepted range.
        assertEquals("身份证生日不在有效范围", IndentyIDCard.IDCardValidate("110105289901011234"));
        // These are the first valid number's digits with 1 in place of the final X, so only the
        // check character fails.
        assertEquals("身份证无效，不是合法的身份证号码", IndentyIDCard.IDCardValidate("110105194912310021"));
    }
}
