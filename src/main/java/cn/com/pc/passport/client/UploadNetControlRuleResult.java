/*
 * Upload answer: status code, message and the new rule's ID.
 */
package cn.com.pc.passport.client;

import lombok.Data;

@Data
public class UploadNetControlRuleResult {
    private int code;

    private String msg;

    private long ruleId;
}
