/*
 * Rule sent on upload: a passport ID, an IP or both, one site, four action flags and a message.
 * Flags left unset on the builder stay false.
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
public class NetControlRule {
    private String passportId;

    private String userIp;

    private WebsiteEnum webSite;

    private boolean forbiddenWords;

    private boolean forbiddenUpdateUserInfo;

    private boolean forbiddenLogin;

    private boolean forbiddenRegister;

    private String msg;
}
