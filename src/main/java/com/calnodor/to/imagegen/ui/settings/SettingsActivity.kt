/*
 * Runs the settings screen. It sends taps to the purchase, credit history, legal, share and email
 * screens, and opens or closes the user ID and redeem code sections. A redeem code goes through
 * the view model: redeemCode, and on success getMeInfo, after which the credits label is rebuilt
 * from Database.getUser. onResume uses the same rule to rebuild the label each time the screen
 * comes back. Two top-level helpers paint a TextView with a linear gradient shader and open an
 * email chooser that carries the user ID.
 */
package com.calnodor.to.imagegen.ui.settings

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.onesignal.OneSignal
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.local.Database
import com.calnodor.to.imagegen.databinding.ActivitySettingsBinding
import com.calnodor.to.imagegen.ui.creditHistory.CreditHistoryActivity
import com.calnodor.to.imagegen.ui.purchase.PurchaseActivity
import com.calnodor.to.imagegen.ui.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.sin

class SettingsActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by viewModels(), so a configuration change keeps the same instance.
     */
    private val viewModel: MainViewModel by viewModels()

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw under the system bars, which is why the insets listener
        // below pads the root view.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root by the system bar insets so no control sits under the status or navigation
        // bar, then returns the insets without consuming them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Force the dark theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        setupViews()

        // requestPermission is called inside a coroutine on the main dispatcher, so the prompt is
        // requested again every time onCreate runs, including after recreation.
        CoroutineScope(Dispatchers.Main).launch {
            OneSignal.Notifications.requestPermission(true)
        }
    }

    /**
     * Called once from onCreate. It attaches every listener and sets the submit button's starting
     * disabled state.
     */
    private fun setupViews() {
        binding.constPro.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }
        binding.linPremium.setOnClickListener {
            startActivity(Intent(this, PurchaseActivity::class.java))
        }
        binding.relContactUs.setOnClickListener { sendEmail(this) }
        binding.relTerms.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(termsOfServiceLink))
            startActivity(intent)
        }
        binding.relPrivacy.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyLink))
            startActivity(intent)
        }
        binding.relShareApp.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            // The store link is built from the running packageName, so it points at whichever
            // build is installed; trimIndent strips the shared leading whitespace.
            val shareMessage = """
                🕺 AI brings your pictures to life
                📲 Create, laugh, and share viral images with friends
                
                👉 Download now:
                https://play.google.com/store/apps/details?id=$packageName""".trimIndent()
            
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "AI Photo Editor")
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(intent, "Share App"))
        }
        // The arrow turns -180 on open and +180 on close, so each open and close pair returns it
        // to its starting angle; the branch is chosen only by the section's visibility.
        binding.relUserID.setOnClickListener {
            if (binding.linUserID.visibility == View.GONE) {
                binding.linUserID.visibility = View.VISIBLE
                binding.iconUserID.animate().rotationBy(-180f).setDuration(200).start()
            } else {
                binding.linUserID.visibility = View.GONE
                binding.iconUserID.animate().rotationBy(180f).setDuration(200).start()
            }
        }
        binding.relRedeemCode.setOnClickListener {
            if (binding.linRedeemCode.visibility == View.GONE) {
                binding.linRedeemCode.visibility = View.VISIBLE
                binding.iconRedeemCode.animate().rotationBy(-180f).setDuration(200).start()
            } else {
                binding.linRedeemCode.visibility = View.GONE
                binding.iconRedeemCode.animate().rotationBy(180f).setDuration(200).start()
            }
        }
        // Read once at setup; onResume does not refresh the user ID.
        binding.txtUserId.text = Database.getUser(this).id
        binding.btnCopyUserID.setOnClickListener {
            // Copies what is on screen instead of reading Database again.
            val textToCopy = binding.txtUserId.text.toString()
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", textToCopy)
            clipboard.setPrimaryClip(clip)
        }
        binding.iconBack.setOnClickListener {
            finish()
        }
        binding.txtGradient.setGradientAccent(true, -45f)
        binding.btnSubmit.setOnClickListener {
            // Needs at least two characters before any request is made. For example, "A" only
            // shows the error background, while "AB" goes to redeemCode.
            if (binding.edtRedeemCode.text.toString().length > 1) {
                viewModel.redeemCode(this, binding.edtRedeemCode.text.toString()) {
                    if (it) {
                        // getMeInfo reloads the user before the credits label is rebuilt with the
                        // onResume rule. The success dialog below is shown right away and does not
                        // wait for this callback.
                        viewModel.getMeInfo(this) { _, _ ->
                            if (Database.getUser(this).hasSubscription || Database.getUser(this).totalCredits > 0) {
                                binding.txtCredits.visibility = View.VISIBLE
                                binding.txtCredits.text = Database.getUser(this).totalCredits.toString()
                            } else {
                                binding.txtCredits.visibility = View.GONE
                            }
                        }
                        val builder = AlertDialog.Builder(this)
                            .setMessage("Enjoy unlimited access to the app now.")
                            .setTitle("Successful")
                            .setPositiveButton("Thanks") { _, _ ->

                            }

                        builder.show()
                    } else {
                        // The error background stays until the next edit, because afterTextChanged
                        // resets it on every change.
                        binding.edtRedeemCode.background = ContextCompat.getDrawable(this, R.drawable.shape_edt_redeem_code_error)
                    }
                }
            } else {
                binding.edtRedeemCode.background = ContextCompat.getDrawable(this, R.drawable.shape_edt_redeem_code_error)
            }
        }

        // Starts disabled and grey, and stays that way until the watcher sees text.
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorDisable))

        binding.edtRedeemCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any non-empty text enables submit, so a single character enables the button but
            // still fails the length check in the click handler.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length > 0) {
                        binding.btnSubmit.isEnabled = true
                        binding.btnSubmit.setCardBackgroundColor(ContextCompat.getColor(this@SettingsActivity, R.color.colorBtn))
                    } else {
                        binding.btnSubmit.isEnabled = false
                        binding.btnSubmit.setCardBackgroundColor(ContextCompat.getColor(this@SettingsActivity, R.color.colorDisable))
                    }
                }
                binding.edtRedeemCode.background = ContextCompat.getDrawable(this@SettingsActivity, R.drawable.shape_edt_redeem_code)
            }
        })
        binding.relCredits.setOnClickListener {
            startActivity(Intent(this, CreditHistoryActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // The label shows when there is a subscription or a positive credit count. With no
        // subscription and 0 credits it is hidden; with a subscription and 0 credits it shows "0".
        if (Database.getUser(this).hasSubscription || Database.getUser(this).totalCredits > 0) {
            binding.txtCredits.visibility = View.VISIBLE
            binding.txtCredits.text = Database.getUser(this).totalCredits.toString()
        } else {
            binding.txtCredits.visibility = View.GONE
        }
    }
}

/**
 * With the default hasGradient = false, both colour stops are white, so the text is drawn plain.
 */
fun TextView.setGradientAccent(hasGradient: Boolean = false, angle: Float = 0f) {
    val startColor = ContextCompat.getColor(this.context, R.color.white)
    val endColor = ContextCompat.getColor(this.context, R.color.colorAccent1)
    val endColor2 = ContextCompat.getColor(this.context, R.color.colorAccent2)

    // post waits until after layout, so measuredWidth and measuredHeight are no longer zero when
    // the shader is built.
    this.post {
        // The gradient runs from the origin to (width·cos a, height·sin a). At -45° with a 200×100
        // view, the end point is about (141.4, -70.7). null positions spread the stops evenly, and
        // CLAMP repeats the end colours past that line.
        val shader = LinearGradient(
            0f, 0f,
            (this.measuredWidth * cos(Math.toRadians(angle.toDouble()))).toFloat(),
            (this.measuredHeight * sin(Math.toRadians(angle.toDouble()))).toFloat(),
            if (hasGradient) intArrayOf(endColor, endColor2) else intArrayOf(startColor, startColor),
            null,
            Shader.TileMode.CLAMP
        )

        // A new shader only shows after a redraw, so invalidate follows.
        this.paint.shader = shader
        this.invalidate()
    }
}
/**
 * Opened by the privacy row; the constant below is opened by the terms row.
 */
val privacyPolicyLink = "https://legal.example/privacy-policy"
val termsOfServiceLink = "https://legal.example/terms-and-conditions"
/**
 * The chooser is started without first checking for apps that can handle it, which is the lint
 * warning suppressed here.
 */
@SuppressLint("QueryPermissionsNeeded")
fun sendEmail(context: Context) {
    // The user ID goes into the message body so the email can be matched to an account.
    val userId = Database.getUser(context).id.toString()
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        // ACTION_SENDTO with a bare mailto: URI lets only email apps answer; recipient, subject
        // and body come from the extras.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        putExtra(Intent.EXTRA_SUBJECT, "PhotoEditor -> PEA")
        putExtra(Intent.EXTRA_TEXT, "\n\nUserId:$userId\n\nPlease write your suggestions here..\n\n\n")
    }
    // Uses a chooser with an empty title.
    context.startActivity(Intent.createChooser(emailIntent, ""))
}
