/*
 * Looks up the shop screen's views once, when the binding is built, and offers them as fields.
 * With no variables and empty bindings, the binding itself never changes a view.
 */
package io.velbetia.gamechanger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import io.velbetia.gamechanger.R;

/**
 * The data binding of fragment_shop.xml, written by hand: the shop's toolbar, logo and container.
 * The account button is null in a layout variant without one.
 */
public class FragmentShopBinding extends ViewDataBinding {
    /**
     * findViewById gives null when the inflated layout has no account_btn, so callers must check
     * this field before use.
     */
    @Nullable public final ImageView accountBtn;
    @NonNull public final RelativeLayout shopFragmentContainer;
    @NonNull public final ImageView shopLogo;
    @NonNull public final AppCompatImageButton toolbarBack;
    @NonNull public final TextView toolbarTitle;

    protected FragmentShopBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        accountBtn = root.findViewById(R.id.account_btn);
        shopFragmentContainer = root.findViewById(R.id.shop_fragment_container);
        shopLogo = root.findViewById(R.id.shop_logo);
        toolbarBack = root.findViewById(R.id.toolbar_back);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }

    @NonNull
    public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from its layout_ attributes, and the
        // caller must add it to a container itself.
        return new FragmentShopBinding(null, inflater.inflate(R.layout.fragment_shop, null, false));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, as the binding holds no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
