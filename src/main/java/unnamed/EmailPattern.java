package unnamed;

/** The Settings tab's e-mail check: local part, "@", a domain with at least one dot. */
public final class EmailPattern {
    public static final kotlin.text.Regex regex = new kotlin.text.Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
}
