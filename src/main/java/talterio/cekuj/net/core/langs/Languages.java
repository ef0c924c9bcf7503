/*
 * Locale identifiers in language_COUNTRY form, declared as enum constants.
 */
package talterio.cekuj.net.core.langs;

public enum Languages {
    cs_CZ,
    de_DE,
    en_US,
    ja_JP,
    pt_BR,
    ru_RU,
    zh_CN,
    zh_HK;
}
