// Stand-in for the material colour picker dialog (com.pes.androidmaterialcolorpickerdialog, not served): a dialog with R, G and B bars.
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPicker extends Dialog {
    private final Activity activity;
    private int red;
    private int green;
    private int blue;
    private View colorView;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.activity = activity;
        this.red = clamp(red);
        this.green = clamp(green);
        this.blue = clamp(blue);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        colorView = new View(activity);
        root.addView(colorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * density)));

        addBar(root, "R", red, Color.RED, 0);
        addBar(root, "G", green, Color.GREEN, 1);
        addBar(root, "B", blue, Color.BLUE, 2);

        // The app finds the button by its own R.id.okColorButton (the library's id, merged into the app's R).
        Button ok = new Button(activity);
        int okId = activity.getResources().getIdentifier("okColorButton", "id", activity.getPackageName());
        ok.setId(okId != 0 ? okId : View.generateViewId());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        root.addView(ok, okParams);

        setContentView(root);
        updateColorView();
    }

    private void addBar(LinearLayout root, String label, int value, int tint, final int channel) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        TextView name = new TextView(activity);
        name.setText(label);
        name.setTextColor(tint);
        row.addView(name);

        final TextView number = new TextView(activity);
        number.setText(String.valueOf(value));

        SeekBar bar = new SeekBar(activity);
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (channel == 0) {
                    red = progress;
                } else if (channel == 1) {
                    green = progress;
                } else {
                    blue = progress;
                }
                number.setText(String.valueOf(progress));
                updateColorView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(number);
        root.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void updateColorView() {
        if (colorView != null) {
            colorView.setBackgroundColor(getColor());
        }
    }

    /** The chosen colour, opaque. */
    public int getColor() {
        return Color.rgb(red, green, blue);
    }
}
