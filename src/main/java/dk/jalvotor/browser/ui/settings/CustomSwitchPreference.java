/*
 * Switch preference drawn with its own layout, in which a SwitchButton widget stands in for the
 * stock switch. Each time the row is bound, it sets the title and syncs the button from the stored
 * checked state. On a toggle it calls setChecked with the new state and then passes that state to
 * the optional change listener.
 */
package dk.jalvotor.browser.ui.settings;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;

import dk.jalvotor.browser.R;

public class CustomSwitchPreference extends SwitchPreference {

    private CustomSwitchPreferenceChangeListener customSwitchPreferenceChangeListener;
    public void setCustomSwitchPreferenceChangeListener(CustomSwitchPreferenceChangeListener customSwitchPreferenceChangeListener) {
        this.customSwitchPreferenceChangeListener = customSwitchPreferenceChangeListener;
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.view_settings_switch_preference);
    }

    @Override
    protected void onBindView(View wrapper) {
        // super runs first so the standard binding is done before the custom views are filled.
        super.onBindView(wrapper);
        initView(wrapper);
    }

    private void initView(View wrapper) {

        CustomPreferenceTextView customPreferenceTextView = (CustomPreferenceTextView) wrapper.findViewById(R.id.TitleTextView);
        customPreferenceTextView.setText(getTitle());


        // Setting this listener takes over row taps, so tapping the row only logs and the state
        // changes only through the switch button.
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CustomSwitchPref", "clicked");
            }
        });

        SwitchButton switchButton = (SwitchButton) wrapper.findViewById(R.id.SwitchButton);
        // The state is set before the listener is attached, so restoring it on rebind does not
        // fire a change.
        switchButton.setChecked(isChecked());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                Log.d("CustomSwitchPref", "key: " + getKey() + ", new value: " + value);
                // The preference's state is updated before the listener runs.
                setChecked(value);

                if (customSwitchPreferenceChangeListener != null) {
                    customSwitchPreferenceChangeListener.onChange(value);
                }
            }
        });
    }

}
