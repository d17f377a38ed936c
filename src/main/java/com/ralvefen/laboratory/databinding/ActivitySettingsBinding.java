/*
 * Binds the activity_settings layout, whose root is a LinearLayout, to 27 typed child references
 * held in public final fields. The static inflate overloads create the view tree and hand it to
 * bind. bind finds every child by ID and either builds the binding or throws, naming the first
 * absent child. Instances come only from bind, since the constructor is private, and the
 * references never change after construction.
 */
package com.ralvefen.laboratory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvefen.laboratory.R;

/**
 * For curEnv, curMqttEnv, curMqttName, curMqttPwd and curSettingPwd there are three fields per
 * stem: a TextView with no suffix, a TextView ending in Label and an EditText ending in Input.
 * curSafetyEnv has a value and a label but no curSafetyEnvInput. curEnvSafetyInput has no value or
 * label of its own name.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView androidId;

  @NonNull
  public final TextView androidIdLabel;

  @NonNull
  public final TextView apiVersion;

  @NonNull
  public final TextView apiVersionLabel;

  /**
   * back is a LinearLayout, not a TextView, so bind looks it up as that type.
   */
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView curEnv;

  @NonNull
  public final EditText curEnvInput;

  @NonNull
  public final TextView curEnvLabel;

  @NonNull
  public final EditText curEnvSafetyInput;

  @NonNull
  public final TextView curMqttEnv;

  @NonNull
  public final EditText curMqttEnvInput;

  @NonNull
  public final TextView curMqttEnvLabel;

  @NonNull
  public final TextView curMqttName;

  @NonNull
  public final EditText curMqttNameInput;

  @NonNull
  public final TextView curMqttNameLabel;

  @NonNull
  public final TextView curMqttPwd;

  @NonNull
  public final EditText curMqttPwdInput;

  @NonNull
  public final TextView curMqttPwdLabel;

  @NonNull
  public final TextView curSafetyEnv;

  @NonNull
  public final TextView curSafetyEnvLabel;

  @NonNull
  public final TextView curSettingPwd;

  @NonNull
  public final EditText curSettingPwdInput;

  @NonNull
  public final TextView curSettingPwdLabel;

  /**
   * The only RelativeLayout among the fields.
   */
  @NonNull
  public final RelativeLayout versionInfoLayout;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView versionNameLabel;

  /**
   * Many parameters share the TextView type, so swapping two of them in the call from bind would
   * still compile yet wire the wrong views. Keep the argument order identical to this parameter
   * list.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView androidId,
      @NonNull TextView androidIdLabel, @NonNull TextView apiVersion,
      @NonNull TextView apiVersionLabel, @NonNull LinearLayout back, @NonNull TextView confirm,
      @NonNull TextView curEnv, @NonNull EditText curEnvInput, @NonNull TextView curEnvLabel,
      @NonNull EditText curEnvSafetyInput, @NonNull TextView curMqttEnv,
      @NonNull EditText curMqttEnvInput, @NonNull TextView curMqttEnvLabel,
      @NonNull TextView curMqttName, @NonNull EditText curMqttNameInput,
      @NonNull TextView curMqttNameLabel, @NonNull TextView curMqttPwd,
      @NonNull EditText curMqttPwdInput, @NonNull TextView curMqttPwdLabel,
      @NonNull TextView curSafetyEnv, @NonNull TextView curSafetyEnvLabel,
      @NonNull TextView curSettingPwd, @NonNull EditText curSettingPwdInput,
      @NonNull TextView curSettingPwdLabel, @NonNull RelativeLayout versionInfoLayout,
      @NonNull TextView versionName, @NonNull TextView versionNameLabel) {
    this.rootView = rootView;
    this.androidId = androidId;
    this.androidIdLabel = androidIdLabel;
    this.apiVersion = apiVersion;
    this.apiVersionLabel = apiVersionLabel;
    this.back = back;
    this.confirm = confirm;
    this.curEnv = curEnv;
    this.curEnvInput = curEnvInput;
    this.curEnvLabel = curEnvLabel;
    this.curEnvSafetyInput = curEnvSafetyInput;
    this.curMqttEnv = curMqttEnv;
    this.curMqttEnvInput = curMqttEnvInput;
    this.curMqttEnvLabel = curMqttEnvLabel;
    this.curMqttName = curMqttName;
    this.curMqttNameInput = curMqttNameInput;
    this.curMqttNameLabel = curMqttNameLabel;
    this.curMqttPwd = curMqttPwd;
    this.curMqttPwdInput = curMqttPwdInput;
    this.curMqttPwdLabel = curMqttPwdLabel;
    this.curSafetyEnv = curSafetyEnv;
    this.curSafetyEnvLabel = curSafetyEnvLabel;
    this.curSettingPwd = curSettingPwd;
    this.curSettingPwdInput = curSettingPwdInput;
    this.curSettingPwdLabel = curSettingPwdLabel;
    this.versionInfoLayout = versionInfoLayout;
    this.versionName = versionName;
    this.versionNameLabel = versionNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and stays unattached, so the
    // caller adds getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root rather than the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // break missingId jumps past the return to the throw below, with id still holding the ID whose
    // lookup gave null.
    missingId: {
      // Lookups follow field order. If curEnvInput is absent, the first seven lookups succeed, the
      // eighth sets id to R.id.curEnvInput and breaks, and the remaining 19 lookups are skipped.
      id = R.id.androidId;
      TextView androidId = rootView.findViewById(id);
      if (androidId == null) {
        break missingId;
      }

      id = R.id.androidIdLabel;
      TextView androidIdLabel = rootView.findViewById(id);
      if (androidIdLabel == null) {
        break missingId;
      }

      id = R.id.apiVersion;
      TextView apiVersion = rootView.findViewById(id);
      if (apiVersion == null) {
        break missingId;
      }

      id = R.id.apiVersionLabel;
      TextView apiVersionLabel = rootView.findViewById(id);
      if (apiVersionLabel == null) {
        break missingId;
      }

      // findViewById returns the declared type through an unchecked cast at this assignment. If
      // the view with this ID is of another class, a ClassCastException is thrown here rather than
      // the missing-view error.
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.curEnv;
      TextView curEnv = rootView.findViewById(id);
      if (curEnv == null) {
        break missingId;
      }

      id = R.id.curEnvInput;
      EditText curEnvInput = rootView.findViewById(id);
      if (curEnvInput == null) {
        break missingId;
      }

      id = R.id.curEnvLabel;
      TextView curEnvLabel = rootView.findViewById(id);
      if (curEnvLabel == null) {
        break missingId;
      }

      id = R.id.curEnvSafetyInput;
      EditText curEnvSafetyInput = rootView.findViewById(id);
      if (curEnvSafetyInput == null) {
        break missingId;
      }

      id = R.id.curMqttEnv;
      TextView curMqttEnv = rootView.findViewById(id);
      if (curMqttEnv == null) {
        break missingId;
      }

      id = R.id.curMqttEnvInput;
      EditText curMqttEnvInput = rootView.findViewById(id);
      if (curMqttEnvInput == null) {
        break missingId;
      }

      id = R.id.curMqttEnvLabel;
      TextView curMqttEnvLabel = rootView.findViewById(id);
      if (curMqttEnvLabel == null) {
        break missingId;
      }

      id = R.id.curMqttName;
      TextView curMqttName = rootView.findViewById(id);
      if (curMqttName == null) {
        break missingId;
      }

      id = R.id.curMqttNameInput;
      EditText curMqttNameInput = rootView.findViewById(id);
      if (curMqttNameInput == null) {
        break missingId;
      }

      id = R.id.curMqttNameLabel;
      TextView curMqttNameLabel = rootView.findViewById(id);
      if (curMqttNameLabel == null) {
        break missingId;
      }

      id = R.id.curMqttPwd;
      TextView curMqttPwd = rootView.findViewById(id);
      if (curMqttPwd == null) {
        break missingId;
      }

      id = R.id.curMqttPwdInput;
      EditText curMqttPwdInput = rootView.findViewById(id);
      if (curMqttPwdInput == null) {
        break missingId;
      }

      id = R.id.curMqttPwdLabel;
      TextView curMqttPwdLabel = rootView.findViewById(id);
      if (curMqttPwdLabel == null) {
        break missingId;
      }

      id = R.id.curSafetyEnv;
      TextView curSafetyEnv = rootView.findViewById(id);
      if (curSafetyEnv == null) {
        break missingId;
      }

      id = R.id.curSafetyEnvLabel;
      TextView curSafetyEnvLabel = rootView.findViewById(id);
      if (curSafetyEnvLabel == null) {
        break missingId;
      }

      id = R.id.curSettingPwd;
      TextView curSettingPwd = rootView.findViewById(id);
      if (curSettingPwd == null) {
        break missingId;
      }

      id = R.id.curSettingPwdInput;
      EditText curSettingPwdInput = rootView.findViewById(id);
      if (curSettingPwdInput == null) {
        break missingId;
      }

      id = R.id.curSettingPwdLabel;
      TextView curSettingPwdLabel = rootView.findViewById(id);
      if (curSettingPwdLabel == null) {
        break missingId;
      }

      // Same type rule as back: the view with this ID must be a RelativeLayout.
      id = R.id.versionInfoLayout;
      RelativeLayout versionInfoLayout = rootView.findViewById(id);
      if (versionInfoLayout == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.versionNameLabel;
      TextView versionNameLabel = rootView.findViewById(id);
      if (versionNameLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException only after all 27 lookups succeed.
      return new ActivitySettingsBinding((LinearLayout) rootView, androidId, androidIdLabel,
          apiVersion, apiVersionLabel, back, confirm, curEnv, curEnvInput, curEnvLabel,
          curEnvSafetyInput, curMqttEnv, curMqttEnvInput, curMqttEnvLabel, curMqttName,
          curMqttNameInput, curMqttNameLabel, curMqttPwd, curMqttPwdInput, curMqttPwdLabel,
          curSafetyEnv, curSafetyEnvLabel, curSettingPwd, curSettingPwdInput, curSettingPwdLabel,
          versionInfoLayout, versionName, versionNameLabel);
    }
    // id holds the lookup that failed. getResourceName yields the qualified name, for example
    // "com.ralvefen.laboratory:id/confirm".
    String missingId = rootView.getResources().getResourceName(id);
    // The full message is the fixed prefix plus the qualified name, for example "Missing required
    // view with ID: com.ralvefen.laboratory:id/versionName" when versionName is the absent child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
