package com.calnodor.to.imagegen.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.local.Database
import kotlin.math.cos
import kotlin.math.sin

/**
 * The gradient runs from the top-left corner toward a point set by angle. At 0 it spans the full
 * width horizontally, and at 90 it spans the height vertically.
 */
fun TextView.setGradientAccent(hasGradient: Boolean = false, angle: Float = 0f) {
    val startColor = ContextCompat.getColor(this.context, R.color.white)
    val endColor = ContextCompat.getColor(this.context, R.color.colorAccent1)
    val endColor2 = ContextCompat.getColor(this.context, R.color.colorAccent2)

    // Posted so it runs after layout; before that measuredWidth and measuredHeight can be 0,
    // collapsing the gradient to a point.
    this.post {
        val shader = LinearGradient(
            0f, 0f,
            (this.measuredWidth * cos(Math.toRadians(angle.toDouble()))).toFloat(),
            (this.measuredHeight * sin(Math.toRadians(angle.toDouble()))).toFloat(),
            if (hasGradient) intArrayOf(endColor, endColor2) else intArrayOf(startColor, startColor),
            null,
            Shader.TileMode.CLAMP
        )

        this.paint.shader = shader
        this.invalidate()
    }
}
val privacyPolicyLink = "https://legal.example/privacy-policy"
val termsOfServiceLink = "https://legal.example/terms-and-conditions"
@SuppressLint("QueryPermissionsNeeded")
fun sendEmail(context: Context) {
    // A null id becomes the text "null" in the body.
    val myMail = Database.getUser(context).id.toString()
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        // ACTION_SENDTO with a bare mailto: URI keeps the chooser to email apps.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        putExtra(Intent.EXTRA_SUBJECT, "PhotoEditor -> PEA")
        putExtra(Intent.EXTRA_TEXT, "\n\nUserId:$myMail\n\nPlease write your suggestions here..\n\n\n")
    }
    context.startActivity(Intent.createChooser(emailIntent, ""))
}
