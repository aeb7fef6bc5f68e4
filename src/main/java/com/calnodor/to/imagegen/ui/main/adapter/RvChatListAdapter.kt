/*
 * Lists chats, each as a card showing its name and the number of images generated, and highlights
 * one selected chat with a different background. setChats replaces the whole list, and
 * setSelectedChat changes the highlighted id and rebinds every row so that both the old and the
 * new selection redraw. removeChat and updateChat change single rows. Taps on a card or on its
 * delete icon are passed to the two constructor callbacks.
 */
package com.calnodor.to.imagegen.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnodor.to.imagegen.R
import com.calnodor.to.imagegen.data.api.ChatModel
import com.calnodor.to.imagegen.databinding.RvChatListItemBinding

class RvChatListAdapter(
    private val onChatClicked: (ChatModel) -> Unit,
    private val onDeleteClicked: (ChatModel) -> Unit
) : RecyclerView.Adapter<RvChatListAdapter.ChatViewHolder>() {

    private val chats = mutableListOf<ChatModel>()
    /**
     * Id of the highlighted chat; when null, no row is highlighted. It does not have to match any
     * chat in the list.
     */
    private var selectedChatId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val binding = RvChatListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.bind(chats[position])
    }

    override fun getItemCount(): Int = chats.size

    inner class ChatViewHolder(private val binding: RvChatListItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(chat: ChatModel) {
            binding.txtChatName.text = chat.chatName
            binding.txtChatInfo.text = "${chat.generationCount} Image(s) Generated"
            // The background is set in both cases so that a recycled row never keeps a stale
            // highlight.
            binding.root.background = ContextCompat.getDrawable(
                binding.root.context,
                if (chat.id == selectedChatId) R.drawable.shape_glass_rectangle_selected else R.drawable.shape_glass_rectangle
            )
            binding.root.setOnClickListener { onChatClicked(chat) }
            binding.iconDelete.setOnClickListener { onDeleteClicked(chat) }
        }
    }

    fun setChats(newChats: List<ChatModel>) {
        chats.clear()
        chats.addAll(newChats)
        notifyDataSetChanged()
    }

    fun setSelectedChat(chatId: String?) {
        selectedChatId = chatId
        notifyDataSetChanged()
    }

    fun removeChat(chatModel: ChatModel) {
        // Finds the row with indexOf, which depends on ChatModel's equals, whereas updateChat
        // matches by id only. If nothing matches, nothing happens.
        val index = chats.indexOf(chatModel)
        if(index != -1) {
            chats.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateChat(chatModel: ChatModel) {
        // Replaces the first chat with the same id; an unknown id is ignored.
        val index = chats.indexOfFirst { it.id == chatModel.id }
        if(index != -1) {
            chats[index] = chatModel
            notifyItemChanged(index)
        }
    }
}
