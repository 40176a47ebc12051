/*
 * One shared instance; nothing is cached, so each isCloudEnv call asks a_2.a for the key with
 * false as the default.
 */
package app.user.platform.cloud;

/**
 * Tells whether the game runs in a cloud-gaming environment, as the host's configuration says
 * ("YSDK_CLOUD_ENV").
 */
public class CloudEnvManager {
    private static final CloudEnvManager instance = new CloudEnvManager();

    public static CloudEnvManager getInstance() {
        return instance;
    }

    public boolean isCloudEnv() {
        return com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_CLOUD_ENV", false);
    }
}
