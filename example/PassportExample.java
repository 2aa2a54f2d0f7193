/*
 * Uploads a net control rule for the passport ID and IP given on the command line, then checks the
 * four actions. The rule forbids every action on BBS. It then stops the rule by the ID in the
 * upload's answer and checks again, so the two printouts can be compared. `check` asks the same
 * passport ID and IP on BBS each time.
 */
import cn.com.pc.passport.client.*;

/** Usage: PassportExample serverUrl accessToken passportId userIp */
public class PassportExample {

    public static void main(String[] args) throws PassportException {
        // PassportException can only come from building the config or the client here, since
        // `check` and the test call upload, stop and the checks without declaring it.
        PassportClient client = new PassportClient(PassportConfig.builder().passportServer(args[0]).build());
        UploadNetControlRuleResult uploaded = client.uploadForbiddenRule(NetControlRule.builder()
            .passportId(args[2]).userIp(args[3]).webSite(WebsiteEnum.BBS)
            .forbiddenWords(true).forbiddenUpdateUserInfo(true).forbiddenLogin(true).forbiddenRegister(true)
            .msg("under net control").build(), args[1]);
        System.out.println("upload: " + uploaded);
        check(client, args[2], args[3]);
        // Stopping needs the rule ID that the upload's answer carried, so this must run after the
        // upload.
        System.out.println("stop: " + client.stopForbiddenRule(
            InvalidControlRule.builder().ruleId(uploaded.getRuleId()).build(), args[1]));
        check(client, args[2], args[3]);
    }

    private static void check(PassportClient client, String passportId, String userIp) {
        System.out.println("words: " + client.forbiddenWords(passportId, userIp, WebsiteEnum.BBS));
        System.out.println("update user info: " + client.forbiddenUpdateUserInfo(passportId, userIp, WebsiteEnum.BBS));
        System.out.println("login: " + client.forbiddenLogin(passportId, userIp, WebsiteEnum.BBS));
        // The register check takes only the IP and the site, with no passport ID.
        System.out.println("register: " + client.forbiddenRegister(userIp, WebsiteEnum.BBS));
    }
}
