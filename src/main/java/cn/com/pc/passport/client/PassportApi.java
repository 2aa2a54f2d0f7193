/*
 * Declares the package-private contract the client delegates to: two token-authenticated calls
 * that upload or stop a control rule, and four checks on whether a user, IP and site are barred
 * from an action.
 */
package cn.com.pc.passport.client;

interface PassportApi {
    UploadNetControlRuleResult uploadForbiddenRule(PassportConfig passportConfig, NetControlRule forbiddenRule, String accessToken);

    InvalidControlRuleResult stopForbiddenRule(PassportConfig passportConfig, InvalidControlRule invalidForbidden, String accessToken);

    ForbiddenResult forbiddenWords(PassportConfig passportConfig, String passportId, String userIp, String webSite);

    ForbiddenResult forbiddenUpdateUserInfo(PassportConfig passportConfig, String passportId, String userIp, String webSite);

    ForbiddenResult forbiddenLogin(PassportConfig passportConfig, String passportId, String userIp, String webSite);

    ForbiddenResult forbiddenRegister(PassportConfig passportConfig, String userIp, String webSite);
}
