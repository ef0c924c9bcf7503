/*
 * Severity labels for debug messages; DebugTool prints the constant's name.
 */
package talterio.cekuj.net.core.debug;

public enum DebugLevel {
    DEBUG,
    INFO,
    WARNING
}
