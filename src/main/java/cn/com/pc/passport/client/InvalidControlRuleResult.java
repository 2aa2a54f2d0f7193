/*
 * Answer to stopping a rule; the test reads code 0 as success.
 */
package cn.com.pc.passport.client;

import lombok.Data;

@Data
public class InvalidControlRuleResult {
    private int code;

    private String msg;
}
