/*
 * Holds no data, since its type is Void, and shows only a bare empty View built from the given
 * context.
 */
package com.telbero.android.ui.home.view.holder;

import android.content.Context;
import android.view.View;

import com.telbero.android.common.list.holder.MultiTypeHolder;

public class UnknownModelHolder extends MultiTypeHolder<Void> {

    public UnknownModelHolder(Context context) {
        super(new View(context));

    }

}
