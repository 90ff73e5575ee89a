/*
 * Binds the views of the game_a layout. bind looks up six children by id, treats the root itself
 * as a ConstraintLayout, and builds an ActivityMainBinding whose fields reference those views. The
 * constructor also stores second names for five of the views, so rootView, contentLayout and
 * rootLayout can all hold the same object. The inflate overloads inflate the layout and pass it to
 * bind, which throws if any required child is missing.
 */
package com.ixtafen.tj.findsister.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.tj.findsister.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final FrameLayout thirdFrame;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final FrameLayout fourthFrame;

  /**
   * The names MainActivity and UnityAgentProxy use for the same views: the splash animation c, its
   * layout f, the root, and the ad slots a (banner) and e (native).
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RelativeLayout splashLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout bannerLayout;

  @NonNull
  public final FrameLayout nativeLayout;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout firstFrame,
      @NonNull ConstraintLayout contentLayout, @NonNull LottieAnimationView lottieView,
      @NonNull FrameLayout secondFrame, @NonNull FrameLayout thirdFrame, @NonNull RelativeLayout relativeLayout,
      @NonNull FrameLayout fourthFrame) {
    this.rootView = rootView;
    this.firstFrame = firstFrame;
    this.contentLayout = contentLayout;
    this.lottieView = lottieView;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.relativeLayout = relativeLayout;
    this.fourthFrame = fourthFrame;
    // These aliases copy references, not views, so a change made through animationView is seen
    // through lottieView, and the same holds for each other pair.
    this.animationView = lottieView;
    this.splashLayout = relativeLayout;
    this.rootLayout = rootView;
    this.bannerLayout = firstFrame;
    this.nativeLayout = thirdFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds the root by hand when asked. With
    // attachToParent true, the parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.game_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break leaves it naming the view that was not found. For
    // example, a missing R.id.d breaks with id equal to R.id.d, and the message shows that id's
    // resource name.
    missingId: {
      id = R.id.a;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.c;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.d;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.e;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = R.id.f;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.i;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fourthFrame == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, firstFrame, contentLayout, lottieView,
          secondFrame, thirdFrame, relativeLayout, fourthFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
