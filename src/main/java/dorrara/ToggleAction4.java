/*
 * Task that flips the remember-me setting of the given LoginScreen through its static getter and
 * setter.
 */
package dorrara;

public final class ToggleAction4 implements Task {
    private LoginScreen settings;

    public ToggleAction4(LoginScreen settings) {
        this.settings = settings;
    }

    public final void run2() {
        // Writes back the negation of the current value, so every run turns true into false or
        // false into true.
        LoginScreen.setRememberMe(settings, LoginScreen.getRememberMe(settings) ? false : true);
    }

    /**
     * Returns 1 through 5 as given and 0 for any other value.
     */
    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
