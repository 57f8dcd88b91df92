// Stand-in for EasyImage's DefaultCallback: EasyImage.Callbacks with an empty onCanceled.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
