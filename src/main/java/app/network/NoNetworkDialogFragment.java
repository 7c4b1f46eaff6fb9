package app.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.rodanandfields.com.rf.pulse.R;

/**
 * Tells that the device has no network; dismissed by AnalyticsKt.updateNoNetworkBanner.
 */
public class NoNetworkDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.no_network).create();
    }
}
