/*
 * Holds the passport server base address; Lombok generates a builder and a package-private
 * all-args constructor, so code outside the package builds it with builder().
 */
package cn.com.pc.passport.client;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@EqualsAndHashCode
@Builder
@ToString
public class PassportConfig {
    public String passportServer;

    public String getPassportServer() {
        return passportServer;
    }

    public void setPassportServer(String passportServer) {
        this.passportServer = passportServer;
    }
}
