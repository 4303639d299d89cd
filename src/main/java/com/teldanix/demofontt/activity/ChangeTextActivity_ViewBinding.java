/*
 * Binds the quote EditText of a ChangeTextActivity by resource id and nulls it on unbind, which
 * may run only once.
 */
package com.teldanix.demofontt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldanix.demofontt.R;

public class ChangeTextActivity_ViewBinding implements Unbinder {
  private ChangeTextActivity target;

  @UiThread
  public ChangeTextActivity_ViewBinding(ChangeTextActivity target) {
    // Searches from the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeTextActivity_ViewBinding(ChangeTextActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or not an EditText.
    target.edtQuote = Utils.findRequiredViewAsType(source, R.id.edt_quote, "field 'edtQuote'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtQuote = null;
  }
}
