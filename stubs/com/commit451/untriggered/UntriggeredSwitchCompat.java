// Stand-in for com.commit451 untriggered's UntriggeredSwitchCompat: a switch whose checked state
// can be set without calling its checked-change listener.
package com.commit451.untriggered;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class UntriggeredSwitchCompat extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener listener;

    public UntriggeredSwitchCompat(Context context) {
        super(context);
    }

    public UntriggeredSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedUntriggered(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
