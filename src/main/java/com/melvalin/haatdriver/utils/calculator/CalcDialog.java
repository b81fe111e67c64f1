/*
 * Builds its own view tree in code: two text lines, then a grid of buttons from KEYS, each sending
 * its label to onKey. onKey edits the expression string and re-evaluates it after every key, so
 * the lower line shows a running result; evaluate parses the string from scratch each time.
 * Settings must be set before the view is created, since onCreateView reads them once.
 */
package com.melvalin.haatdriver.utils.calculator;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvalin.haatdriver.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A small calculator dialog: digits, point, + - × ÷, = and C; × and ÷ bind before + and -.
 */
public class CalcDialog extends DialogFragment {

    /**
     * Rows must line up with KEY_IDS cell for cell; a row of different length throws
     * ArrayIndexOutOfBoundsException in onCreateView.
     */
    private static final String[][] KEYS = {
            {"7", "8", "9", "÷"}, {"4", "5", "6", "×"}, {"1", "2", "3", "-"}, {".", "0", "=", "+"}, {"C"}};
    private static final int[][] KEY_IDS = {
            {R.id.btnCalc7, R.id.btnCalc8, R.id.btnCalc9, R.id.btnCalcDivide},
            {R.id.btnCalc4, R.id.btnCalc5, R.id.btnCalc6, R.id.btnCalcTimes},
            {R.id.btnCalc1, R.id.btnCalc2, R.id.btnCalc3, R.id.btnCalcMinus},
            {R.id.btnCalcPoint, R.id.btnCalc0, R.id.btnCalcEquals, R.id.btnCalcPlus},
            {R.id.btnCalcClear}};

    private final CalcSettings settings = new CalcSettings();
    private final StringBuilder expression = new StringBuilder();
    private TextView tvExpression, tvValue;

    /**
     * DialogFragment needs a public no-argument constructor so the framework can recreate it.
     */
    public CalcDialog() {
    }

    public CalcSettings getSettings() {
        return settings;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        tvExpression = new TextView(context);
        tvExpression.setId(R.id.tvCalcExpression);
        tvExpression.setGravity(Gravity.END);
        tvExpression.setVisibility(settings.expressionShown ? View.VISIBLE : View.GONE);
        root.addView(tvExpression);
        tvValue = new TextView(context);
        tvValue.setId(R.id.tvCalcValue);
        tvValue.setGravity(Gravity.END);
        tvValue.setTextSize(28);
        tvValue.setText("0");
        root.addView(tvValue);
        for (int r = 0; r < KEYS.length; r++) {
            LinearLayout line = new LinearLayout(context);
            for (int k = 0; k < KEYS[r].length; k++) {
                String key = KEYS[r][k];
                Button button = new Button(context);
                button.setId(KEY_IDS[r][k]);
                button.setText(key);
                button.setOnClickListener(v -> onKey(key));
                // Zero width with weight 1 splits each row evenly, so the lone C key spans the
                // whole width.
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(line);
        }
        return root;
    }

    private void onKey(String key) {
        // 0 stands for an empty expression; it is not an operator, so the operator branch then
        // appends nothing but a leading minus.
        char last = expression.length() == 0 ? 0 : expression.charAt(expression.length() - 1);
        switch (key) {
            case "C":
                expression.setLength(0);
                break;
            case "=":
                String value = evaluate(expression.toString());
                expression.setLength(0);
                // The result becomes the new expression, so typing continues from it; after Error
                // the expression is left empty. Returning here skips the shared update below,
                // keeping the top line blank.
                if (!value.equals("Error")) expression.append(value);
                tvExpression.setText("");
                tvValue.setText(value.isEmpty() ? "0" : value);
                return;
            case "+": case "-": case "×": case "÷":
                // A second operator replaces the first: 5+ then × gives 5×. Only - may start an
                // expression, as a sign.
                if (isOperator(last)) expression.setLength(expression.length() - 1);
                if (expression.length() > 0 || key.equals("-")) expression.append(key);
                break;
            default:
                // Digits and points go in unchecked; 1.2.3 fails to parse and shows Error.
                expression.append(key);
        }
        tvExpression.setText(expression);
        String value = evaluate(expression.toString());
        tvValue.setText(value.isEmpty() ? "0" : value);
    }

    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '×' || c == '÷';
    }

    /** Evaluates the expression; a trailing operator is ignored; "" when empty, "Error" when invalid. */
    private static String evaluate(String expr) {
        if (!expr.isEmpty() && isOperator(expr.charAt(expr.length() - 1))) expr = expr.substring(0, expr.length() - 1);
        if (expr.isEmpty()) return "";
        // A leading minus becomes 0 minus, so -3 evaluates as 0-3.
        if (expr.startsWith("-")) expr = "0" + expr;
        List<Double> terms = new ArrayList<>();
        List<Character> ops = new ArrayList<>();
        try {
            int start = 0;
            for (int i = 0; i <= expr.length(); i++) {
                if (i == expr.length() || isOperator(expr.charAt(i))) {
                    double number = Double.parseDouble(expr.substring(start, i));
                    // op is the operator before the current number; × and ÷ fold it into the
                    // previous term at once, so they bind tighter and run left to right. Trace
                    // 2+3×4-1: terms 2, 3, then 3 becomes 12, then 1; ops +, -; result 13.
                    char op = ops.isEmpty() ? '+' : ops.get(ops.size() - 1);
                    if (op == '×' || op == '÷') {
                        ops.remove(ops.size() - 1);
                        double left = terms.remove(terms.size() - 1);
                        terms.add(op == '×' ? left * number : left / number);
                    } else {
                        terms.add(number);
                    }
                    // Leaves ops one shorter than terms, which the summing loop relies on.
                    if (i < expr.length()) ops.add(expr.charAt(i));
                    start = i + 1;
                }
            }
        } catch (NumberFormatException e) {
            return "Error";
        }
        double result = terms.get(0);
        for (int i = 1; i < terms.size(); i++) {
            result = ops.get(i - 1) == '+' ? result + terms.get(i) : result - terms.get(i);
        }
        // Dividing by zero yields infinity, or NaN for 0÷0, both shown as Error.
        if (Double.isNaN(result) || Double.isInfinite(result)) return "Error";
        // Rounding to 8 places hides binary noise: 0.1+0.2 is 0.30000000000000004 and prints 0.3;
        // toPlainString keeps 1000 from showing as 1E+3.
        return new BigDecimal(result).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static class CalcSettings {
        private boolean expressionShown;

        public CalcSettings setExpressionShown(boolean shown) {
            expressionShown = shown;
            return this;
        }
    }
}
