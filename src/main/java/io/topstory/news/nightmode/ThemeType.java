package io.topstory.news.nightmode;

/**
 * The app's theme as kept in the "theme" preference: the default (day) theme or the night theme.
 * An unknown value reads as the default.
 */
public enum ThemeType {

    DEFAULT(0), NIGHT(1);

    private int value;

    ThemeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isNightMode() {
        return this == NIGHT;
    }

    public static ThemeType fromValue(int value) {
        for (ThemeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Any stored value other than 0 or 1 falls back to DEFAULT, never to null or an exception.
        return DEFAULT;
    }
}
