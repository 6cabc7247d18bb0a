package rate;

/**
 * Stand-in for the android-rate library: told which dialog button was pressed.
 */
public interface RateCallback {
    void onClickButton(int which);
}
