/*
 * Gives typed access to the edit-profile dialog's nine views: cancel, delete and save buttons,
 * plus name, email and phone fields, each as a TextInputEditText with a matching TextInputLayout.
 * Both inflate methods end in bind, which finds every id once and builds the instance only when
 * all nine exist and the root is a LinearLayout. A missing view makes bind throw a
 * NullPointerException naming the first absent id in lookup order, so a caller gets either a fully
 * populated binding or none at all.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valbero.sarutv.R;

public final class DialogEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three buttons are required even if a caller hides one; removing the delete button from the
   * layout, for example, makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final MaterialButton dialogBtnCancel;

  @NonNull
  public final MaterialButton dialogBtnDelete;

  @NonNull
  public final MaterialButton dialogBtnSave;

  /**
   * Typed as TextInputEditText; a plain EditText with the same id in the layout fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final TextInputEditText dialogEtEmail;

  @NonNull
  public final TextInputEditText dialogEtName;

  @NonNull
  public final TextInputEditText dialogEtPhone;

  /**
   * The matching layouts for name, email and phone; bind requires them as well as the edit texts,
   * so each input field costs two ids in the layout.
   */
  @NonNull
  public final TextInputLayout dialogTilEmail;

  @NonNull
  public final TextInputLayout dialogTilName;

  @NonNull
  public final TextInputLayout dialogTilPhone;

  /**
   * Private; reached only from bind after every argument has been checked non-null.
   */
  private DialogEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton dialogBtnCancel, @NonNull MaterialButton dialogBtnDelete,
      @NonNull MaterialButton dialogBtnSave, @NonNull TextInputEditText dialogEtEmail,
      @NonNull TextInputEditText dialogEtName, @NonNull TextInputEditText dialogEtPhone,
      @NonNull TextInputLayout dialogTilEmail, @NonNull TextInputLayout dialogTilName,
      @NonNull TextInputLayout dialogTilPhone) {
    this.rootView = rootView;
    this.dialogBtnCancel = dialogBtnCancel;
    this.dialogBtnDelete = dialogBtnDelete;
    this.dialogBtnSave = dialogBtnSave;
    this.dialogEtEmail = dialogEtEmail;
    this.dialogEtName = dialogEtName;
    this.dialogEtPhone = dialogEtPhone;
    this.dialogTilEmail = dialogTilEmail;
    this.dialogTilName = dialogTilName;
    this.dialogTilPhone = dialogTilPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument inflate with a null parent and false, the only combination
    // that needs no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachment is requested; passing true would make inflate return
    // the parent, and bind would then fail to match the layout root.
    View root = inflater.inflate(R.layout.dialog_edit_profile, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The block's label is the exit for every failed lookup; the code after the block runs only on
    // failure, since success returns from inside it.
    missingId: {
      id = R.id.dialogBtnCancel;
      MaterialButton dialogBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnCancel == null) {
        break missingId;
      }

      id = R.id.dialogBtnDelete;
      MaterialButton dialogBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnDelete == null) {
        break missingId;
      }

      id = R.id.dialogBtnSave;
      MaterialButton dialogBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnSave == null) {
        break missingId;
      }

      id = R.id.dialogEtEmail;
      TextInputEditText dialogEtEmail = ViewBindings.findChildViewById(rootView, id);
      if (dialogEtEmail == null) {
        break missingId;
      }

      id = R.id.dialogEtName;
      TextInputEditText dialogEtName = ViewBindings.findChildViewById(rootView, id);
      if (dialogEtName == null) {
        break missingId;
      }

      id = R.id.dialogEtPhone;
      TextInputEditText dialogEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (dialogEtPhone == null) {
        break missingId;
      }

      id = R.id.dialogTilEmail;
      TextInputLayout dialogTilEmail = ViewBindings.findChildViewById(rootView, id);
      if (dialogTilEmail == null) {
        break missingId;
      }

      id = R.id.dialogTilName;
      TextInputLayout dialogTilName = ViewBindings.findChildViewById(rootView, id);
      if (dialogTilName == null) {
        break missingId;
      }

      id = R.id.dialogTilPhone;
      TextInputLayout dialogTilPhone = ViewBindings.findChildViewById(rootView, id);
      if (dialogTilPhone == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last check; a root of another type throws
      // ClassCastException even when all nine views were found.
      return new DialogEditProfileBinding((LinearLayout) rootView, dialogBtnCancel, dialogBtnDelete,
          dialogBtnSave, dialogEtEmail, dialogEtName, dialogEtPhone, dialogTilEmail, dialogTilName,
          dialogTilPhone);
    }
    // Maps the int id to its full package:id/name, for instance one ending in id/dialogEtPhone,
    // for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
