// Stand-in for android-gif-drawable's AnimationListener (its renderer is native code): told when a
// GifDrawable has played the loops it was given.
package pl.droidsonroids.gif;

public interface AnimationListener {

	void onAnimationCompleted();
}
