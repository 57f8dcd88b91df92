// Stand-in for com.commit451 untriggered's UntriggeredRadioButton: a radio button whose checked
// state can be set without calling its checked-change listener.
package com.commit451.untriggered;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class UntriggeredRadioButton extends RadioButton {

    private CompoundButton.OnCheckedChangeListener listener;

    public UntriggeredRadioButton(Context context) {
        super(context);
    }

    public UntriggeredRadioButton(Context context, AttributeSet attrs) {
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
