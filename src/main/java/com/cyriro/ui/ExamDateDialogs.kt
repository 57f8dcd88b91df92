/*
 * Shows dialogs for choosing a daily study time and an exam date, then saves and schedules what
 * the user picks. pickStudyTime converts the chosen time to seconds, saves the metadata,
 * reschedules the daily reminder and then calls onSaved. pickExamDate opens a date picker that
 * starts at today or at the stored exam date. On selection it sets the date, calls onSaved, pins
 * the metadata locally and schedules the exam-day and lead reminders. showLoadingDialog shows a
 * loading dialog and returns it so the caller can dismiss it later.
 */
package com.cyriro.ui

import android.app.FragmentManager
import android.app.TimePickerDialog
import android.content.Context
import com.cyriro.R
import com.cyriro.dialog.LoadingDialog
import com.cyriro.model2.UserAppMetadata
import com.cyriro.util.DateUtils
import com.cyriro.util.ParseManager
import com.cyriro.util.ReminderScheduler
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object ExamDateDialogs {

    fun pickStudyTime(context: Context, userAppMetadata: UserAppMetadata, onSaved: ((UserAppMetadata) -> Unit)?) {
        showTimePicker(context, userAppMetadata.qotdTimeCalendar) { hoursOfDay, minutes ->
            userAppMetadata.qotdTime = DateUtils.hoursMinutesToSeconds(hoursOfDay, minutes).toInt()
            ParseManager.saveObject(userAppMetadata)
            ReminderScheduler.scheduleQotdReminder(userAppMetadata)
            onSaved?.invoke(userAppMetadata)
        }
    }

    fun pickExamDate(context: Context, fragmentManager: FragmentManager, userAppMetadata: UserAppMetadata, onSaved: ((UserAppMetadata) -> Unit)?) {
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)

        // Default to today, or to the existing exam date if one is set
        var defaultDay = day
        userAppMetadata.scheduledExamDate?.let {
            // The stored date becomes a day offset added to today's day of month. For example,
            // today the 28th with the exam 10 days out gives 38.
            defaultDay += DateUtils.daysUntil(it, roundToNearest = false).toInt()
        }

        val dpd = DatePickerDialog.newInstance({ view, selectedYear, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // The chosen day keeps the current hour and minute.
            val result = GregorianCalendar(selectedYear, monthOfYear, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))

            // If today is chosen, the time moves one hour ahead, so 14:30 becomes 15:30.
            if (DateUtils.isSameCalendarDay(calendar, result)) {
                result.add(Calendar.HOUR_OF_DAY, 1)
            }
            val scheduledDate = Date(result.timeInMillis)

            userAppMetadata.scheduledExamDate = scheduledDate
            // onSaved runs before the metadata is pinned and the reminders are scheduled.
            onSaved?.invoke(userAppMetadata)

            // Update the user app metadata locally
            ParseManager.pinObject("UserAppMetadata", userAppMetadata)

            ReminderScheduler.scheduleExamDayReminder(context, scheduledDate)
            ReminderScheduler.scheduleExamLeadAlarm(scheduledDate)

        }, year, month, defaultDay)

        // Days before today cannot be chosen.
        dpd.setMinDate(Calendar.getInstance()) // min date

        dpd.show(fragmentManager, "exam_date_picker")
    }

    fun showTimePicker(context: Context, startTime: Calendar, callback: (hour: Int, minute: Int) -> Unit) {
        TimePickerDialog(context, TimePickerDialog.OnTimeSetListener { timePicker, hour, minute -> callback(hour, minute) }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), false).show()
    }

    /**
     * The message defaults to the loading string, and the dialog is cancelable unless the caller
     * says otherwise.
     */
    fun showLoadingDialog(context: Context, message: String = context.getString(R.string.loading), cancelable: Boolean = true): LoadingDialog {
        val dialog = LoadingDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .create()
        dialog.show()
        return dialog
    }
}
