package com.ixnotro.app.pages.ticket

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.ixnotro.app.data.ImageResData
import com.ixnotro.app.data.Ticket
import com.ixnotro.app.managers.LogManager
import java.security.MessageDigest

/**
 * Glide transformation that circles the ticket's seat on the floor plan image.
 */
class SeatTransformation(private val seat : Ticket.TicketSeat, private val rawSize : ImageResData.Attributes) : BitmapTransformation(){

    private val ID = "SeatTransformation"
    private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    /**
     * Two SeatTransformation instances compare equal and share one cache key only for the same seat
     * on the same floor plan size, so Glide never reuses a bitmap marked for a different seat.
     */
    override fun equals(other: Any?): Boolean {
        return other is SeatTransformation && other.seat == seat && other.rawSize == rawSize
    }
    override fun hashCode(): Int {
        return ID.hashCode() * 31 + seat.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update("$seat $rawSize".toByteArray(Charsets.UTF_8))
    }
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // scale from the raw floor plan size to the loaded bitmap size
        val kw = toTransform.width / rawSize.width
        val canvas = Canvas(toTransform)
        val paint = Paint()
        paint.strokeWidth = 5f

        paint.style = Paint.Style.STROKE
        paint.color = Color.argb(120, 255, 0, 0)
        // The circle is drawn at 70% of the scaled seat radius, in semi-transparent red, directly
        // onto the incoming bitmap.
        canvas.drawCircle(seat.center.x * kw, seat.center.y * kw, seat.radius * kw * .7f, paint)

        LogManager.shared.info("transform ${toTransform.width} ${toTransform.height} ${seat.center.x} ${seat.center.y} ${seat.center.x * kw}")
        return toTransform
    }
}
