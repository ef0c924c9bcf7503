/*
 * Fixed set of named constants identifying other plugins by name.
 */
package talterio.cekuj.net.core.api;

public enum Compatible {
    ChatControl,
    ChatControlPro,
    ChatControlRed,
    NoSwear,
    AntiCheatReloaded,
}
