/*
 * Public entry point that binds one PassportConfig to each instance and forwards every call to the
 * package-private implementation along with that config. Check methods take a WebsiteEnum and pass
 * its constant name as the webSite string.
 */
package cn.com.pc.passport.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PassportClient {

    /**
     * Holds only constant paths and a static mapper, so all per-client data lives in
     * passportConfig.
     */
    private PassportApi passportApi = new PassportApiImpl();

    private PassportConfig passportConfig;

    public PassportClient(PassportConfig passportConfig) throws PassportException {
        this.passportConfig = passportConfig;
        if (!passportConfig.getPassportServer().endsWith("/")) {
            passportConfig.setPassportServer(passportConfig.getPassportServer() + "/");
        }

        ObjectMapper objectMapper = new ObjectMapper();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        objectMapper.setDateFormat(df);
    }

    public UploadNetControlRuleResult uploadForbiddenRule(NetControlRule forbiddenRule, String accessToken) {
        return passportApi.uploadForbiddenRule(passportConfig,forbiddenRule,accessToken);
    }
    public InvalidControlRuleResult stopForbiddenRule(InvalidControlRule invalidForbidden, String accessToken) {
        return passportApi.stopForbiddenRule(passportConfig,invalidForbidden,accessToken);
    }

    /**
     * webSite must be non-null, since name() is called on it before delegating.
     */
    public ForbiddenResult forbiddenWords(String passportId, String userIp, WebsiteEnum webSite) {
        return passportApi.forbiddenWords(passportConfig,passportId,userIp,webSite.name());
    }

    public ForbiddenResult forbiddenUpdateUserInfo(String passportId, String userIp, WebsiteEnum webSite) {
        return passportApi.forbiddenUpdateUserInfo(passportConfig,passportId,userIp,webSite.name());
    }

    public ForbiddenResult forbiddenLogin(String passportId, String userIp,WebsiteEnum webSite) {
        return passportApi.forbiddenLogin(passportConfig,passportId,userIp,webSite.name());
    }

    public ForbiddenResult forbiddenRegister(String userIp, WebsiteEnum webSite) {
        return passportApi.forbiddenRegister(passportConfig,userIp,webSite.name());
    }
}
