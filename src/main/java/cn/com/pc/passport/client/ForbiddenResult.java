/*
 * Answer to a check: whether the action is forbidden, and the server's message.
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
public class ForbiddenResult {
    private boolean forbidden;

    private String msg;
}
