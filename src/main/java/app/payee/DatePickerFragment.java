package app.payee;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;

import java.util.Calendar;

/**
 * A date range: tapping the from or to date opens a date picker, whose listener keeps the date
 * picked both as yyyyMMdd (the value) and as dd/MM/yyyy (the display).
 */
public class DatePickerFragment extends Fragment {

    public String fromDateValue, fromDateDisplay, toDateValue, toDateDisplay;
    public TextView fromDateView, toDateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_picker, container, false);
        fromDateView = rootView.findViewById(R.id.tvFromDate);
        toDateView = rootView.findViewById(R.id.tvToDate);
        fromDateView.setOnClickListener(v -> pick(new FromDatePickerListener(this)));
        toDateView.setOnClickListener(v -> pick(new ToDatePickerListener(this)));
        return rootView;
    }

    public void pick(DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(requireContext(), listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
