/*
 * Fills in `RegisterActivity` the way a user would and checks the submission. The screen loads
 * three areas, and each photo goes through the picker dialog's gallery entry and an
 * `ImagePickerActivity` result. The register button is expected to report the profile photo before
 * the id photo when both are missing, shown as a toast while the screen stays open.
 * `fillEverythingButTheIdPhoto` sets up every field except the id photo, so each test varies only
 * that photo, the profile photo or whether saving works. A full submission ends in a success
 * dialog whose close button finishes the screen.
 */
package com.melvalin.haatdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalin.haatdriver.activity.ImagePickerActivity;
import com.melvalin.haatdriver.activity.RegisterActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering as a driver: areas from the server, the checks in their order, the photos and the success dialog. */
public class RegisterTest extends AppTest {
    /**
     * Set by `fillEverythingButTheIdPhoto`, which must run before any other helper because they
     * all read this field.
     */
    private RegisterActivity activity;

    private void tap(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * `getChildAt` counts only rows that are laid out, so `position` must be a row that is on
     * screen.
     */
    private void tapRow(int listId, int position, int id) {
        ((RecyclerView) activity.findViewById(listId)).getChildAt(position).findViewById(id).performClick();
        settle();
    }

    /** Answers the gallery request of a photo button with a file the picker would have written. */
    private void pickPhoto(int buttonId) throws Exception {
        // The button opens a dialog whose gallery entry starts `ImagePickerActivity` for a result.
        // The test checks that target and answers with `RESULT_OK` and a file `Uri` under "path".
        tap(buttonId);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The button id in the name keeps each photo in its own file, and `REPLACE_EXISTING` lets
        // the same button be picked again.
        File photo = new File(context().getCacheDir(), "picked_" + buttonId + ".png");
        // The stub image path is relative, so it resolves against the directory the tests run
        // from.
        Files.copy(Path.of("stubs/server/images/avatar.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(photo)));
        settle();
    }

    private void fillEverythingButTheIdPhoto() throws Exception {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle();
        // The rows picked below, such as area index 1, rely on the server returning these three
        // areas.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerViewAreas)).getAdapter().getItemCount());
        pickPhoto(R.id.txtBtnProfilePhoto);
        ((EditText) activity.findViewById(R.id.edDriverName)).setText("Adam Nassar");
        ((EditText) activity.findViewById(R.id.edNumber)).setText("0509999999");
        // Selects one row per list: the second area, the first working day and the third vehicle
        // type.
        tapRow(R.id.recyclerViewAreas, 1, R.id.llBtnArea);
        tapRow(R.id.recyclerViewWorkingDays, 0, R.id.llBtnWorkingDay);
        tapRow(R.id.recyclerViewVehicleType, 2, R.id.llBtnVehicleType);
        pickPhoto(R.id.txtBtnLicensesPhoto);
    }

    @Test
    public void aFilledFormIsSentAndTheSuccessDialogClosesTheScreen() throws Exception {
        fillEverythingButTheIdPhoto();
        pickPhoto(R.id.imgBtnIdPhoto);
        // Tapping the chosen profile photo is expected to open a preview. It is dismissed so that
        // the latest dialog afterwards is the success dialog.
        tap(R.id.imgBtnProfilePhoto);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imgProfile));
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.tvBtnRegister);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.txtSuccessLabel)).getText().toString();
        // Only the prefix before the request number is checked.
        assertTrue(message, message.startsWith(context().getString(R.string.reg_success_view_text2) + " #"));
        dialog.findViewById(R.id.img_btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingPhotoStopsTheSubmission() throws Exception {
        fillEverythingButTheIdPhoto();
        // Keeps the picker dialog from the last pick so the test can show that a failed submission
        // opens no new dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(R.id.tvBtnRegister);
        assertEquals(context().getString(R.string.Select_id_picture), ShadowToast.getTextOfLatestToast());
        // With both photos now missing, the expected message is the profile one, which shows the
        // profile photo is checked first.
        tap(R.id.imgBtnProfilePhotoClose);
        tap(R.id.tvBtnRegister);
        assertEquals(context().getString(R.string.Select_profile_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(picker, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeSavedIsAskedForAgain() throws Exception {
        fillEverythingButTheIdPhoto();
        // Saving the picked file fails, so the id photo stays unset after the `photo_not_saved`
        // toast, and the submission still asks for it.
        picturesFolderUnwritable();
        pickPhoto(R.id.imgBtnIdPhoto);
        assertEquals(context().getString(R.string.photo_not_saved), ShadowToast.getTextOfLatestToast());
        tap(R.id.tvBtnRegister);
        assertEquals(context().getString(R.string.Select_id_picture), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
