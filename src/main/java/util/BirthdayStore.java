package util;

/**
 * The birthday (ms) verified in this process; before a verification the stored one is used.
 */
public final class BirthdayStore {
    public static final BirthdayStore instance = new BirthdayStore();

    private Long birthday;

    private BirthdayStore() {
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
