/*
 * Request body that names the rule to stop by its ID.
 */
package cn.com.pc.passport.client;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvalidControlRule {
    private long ruleId;
}
