#!/usr/bin/env node
/*
 * Stand-in for the app's image-generation backend, for local runs and tests: it serves a
 * placeholder image instead of running a real renderer.
 *
 * It answers the REST contract of the app's ApiService under /api/ (so the app's base URL becomes
 * http://127.0.0.1:PORT/api/) with real state kept in memory (users, tokens, credits, credit
 * history, uploads, chats, generations). Every "generated" result is a solid-colour PNG (colour
 * from the prompt's hash, shape from the requested ratio) drawn by the small PNG encoder below.
 *
 * Usage: node server.js          env: PORT (default 8765),
 *                                     GEN_DELAY_MS (how long a generation stays loading, 1500)
 * Node 20, built-in modules only.
 */
'use strict';
const http = require('http');
const zlib = require('zlib');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const { URL } = require('url');

const PORT = Number(process.env.PORT) || 8765;
const HOST = '127.0.0.1';
const GEN_DELAY_MS = Number(process.env.GEN_DELAY_MS ?? 1500);
const SIGNUP_CREDITS = 100;
const MAX_BODY = 12 * 1024 * 1024;
const MAX_IMAGE = 10 * 1024 * 1024;
const CREDIT_SETTINGS = {
  weeklySubscriptionCreditAmount: 1000, yearlySubscriptionCreditAmount: 6000,
  starterCredits: 200, proCredits: 600, epicCredits: 1500, chatConsumedCredtis: 15,
};
const RATIOS = { '1:1': [512, 512], '16:9': [512, 288], '9:16': [288, 512], '4:3': [512, 384] };
const RESOLUTIONS = ['720p', '1080p', '2k', '4k'];
const PROMPTS = [
  'A lighthouse on a cliff during a thunderstorm, dramatic lighting',
  'A cozy reading nook in a treehouse, warm afternoon sun',
  'A cyberpunk street market in the rain, neon reflections',
  'A red fox curled up in fresh snow, soft morning light',
  'An astronaut tending a greenhouse on Mars',
  'A watercolor map of an imaginary island kingdom',
  'A steaming bowl of ramen, studio food photography',
  'A vintage car parked by a desert diner at sunset',
  'A koi pond seen from above, autumn leaves on the water',
  'A tiny dragon sleeping on a stack of old books',
];
const TEMPLATES = JSON.parse(fs.readFileSync(path.join(__dirname, 'templates.json'), 'utf8'));

// ---- in-memory state ----
const users = new Map();        // userId -> user
const userByDevice = new Map(); // deviceId -> userId
const userByToken = new Map();  // token -> userId
const media = new Map();        // mediaId -> {id, userId, type, contentType, data | path+thumbPath}
const chats = new Map();        // chatId -> chat
const generations = new Map();  // generationId -> generation
const genByTask = new Map();    // taskId -> generationId

const newId = () => crypto.randomBytes(12).toString('hex');
const hashHex = (s) => crypto.createHash('sha1').update(String(s)).digest('hex');

// ---- placeholder PNG encoder (solid RGB) ----
const CRC_TABLE = Array.from({ length: 256 }, (_, n) => {
  let c = n;
  for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
  return c >>> 0;
});
function crc32(buf) {
  let c = 0xffffffff;
  for (const b of buf) c = CRC_TABLE[(c ^ b) & 0xff] ^ (c >>> 8);
  return (c ^ 0xffffffff) >>> 0;
}
function pngChunk(type, data) {
  const body = Buffer.concat([Buffer.from(type, 'ascii'), data]);
  const out = Buffer.alloc(body.length + 8);
  out.writeUInt32BE(data.length, 0);
  body.copy(out, 4);
  out.writeUInt32BE(crc32(body), body.length + 4);
  return out;
}
function solidPng(width, height, [r, g, b]) {
  const row = Buffer.alloc(1 + width * 3); // filter byte 0, then RGB pixels
  for (let x = 0; x < width; x++) row.set([r, g, b], 1 + x * 3);
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(width, 0);
  ihdr.writeUInt32BE(height, 4);
  ihdr.set([8, 2, 0, 0, 0], 8); // 8-bit depth, truecolour, default compression/filter, no interlace
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    pngChunk('IHDR', ihdr),
    pngChunk('IDAT', zlib.deflateSync(Buffer.concat(Array(height).fill(row)))),
    pngChunk('IEND', Buffer.alloc(0)),
  ]);
}
// Colour from a name's hash, kept mid-bright so placeholders are visible on dark and light UIs.
const colourOf = (name) => [...Buffer.from(hashHex(name).slice(0, 6), 'hex')].map((v) => 60 + (v % 160));
const placeholderPath = (name, w, h) => `/api/files/placeholder/${name}.png?w=${w}&h=${h}`;

// ---- HTTP helpers ----
class HttpError extends Error {
  constructor(status, message, extra = {}) { super(message); this.status = status; this.extra = extra; }
}
function send(res, status, body, type = 'application/json; charset=utf-8') {
  const data = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': data.length });
  res.end(data);
}
function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    let size = 0;
    req.on('data', (c) => { size += c.length; if (size <= MAX_BODY) chunks.push(c); });
    req.on('end', () => size > MAX_BODY
      ? reject(new HttpError(413, 'Request too large: file size limit is 10MB'))
      : resolve(Buffer.concat(chunks)));
    req.on('error', reject);
  });
}
function jsonBody(buf) {
  if (!buf.length) return {};
  try { return JSON.parse(buf.toString('utf8')); } catch { throw new HttpError(400, 'Invalid JSON body'); }
}
// Minimal multipart/form-data parser: returns [{name, filename, type, data}].
function parseMultipart(buf, contentType) {
  const m = /boundary=(?:"([^"]+)"|([^;\s]+))/i.exec(contentType || '');
  if (!m) throw new HttpError(400, 'Expected multipart/form-data with a boundary');
  const delim = Buffer.from(`\r\n--${m[1] || m[2]}`);
  const parts = [];
  // Prefix CRLF so the first delimiter matches like the others.
  const body = Buffer.concat([Buffer.from('\r\n'), buf]);
  let pos = body.indexOf(delim);
  while (pos >= 0) {
    pos += delim.length;
    if (body.subarray(pos, pos + 2).toString() === '--') return parts; // closing delimiter
    const next = body.indexOf(delim, pos);
    if (next < 0) break;
    const part = body.subarray(pos + 2, next); // skip the CRLF after the delimiter
    const sep = part.indexOf('\r\n\r\n');
    if (sep < 0) break;
    const headers = {};
    for (const line of part.subarray(0, sep).toString('utf8').split('\r\n')) {
      const i = line.indexOf(':');
      if (i > 0) headers[line.slice(0, i).trim().toLowerCase()] = line.slice(i + 1).trim();
    }
    const disp = headers['content-disposition'] || '';
    parts.push({
      name: /\bname="([^"]*)"/i.exec(disp)?.[1],
      filename: /\bfilename="([^"]*)"/i.exec(disp)?.[1],
      type: headers['content-type'],
      data: part.subarray(sep + 4),
    });
    pos = next;
  }
  throw new HttpError(400, 'Malformed multipart body');
}
function sniffImageType(b) {
  if (b.length >= 8 && b.readUInt32BE(0) === 0x89504e47) return 'image/png';
  if (b.length >= 3 && b[0] === 0xff && b[1] === 0xd8 && b[2] === 0xff) return 'image/jpeg';
  if (b.subarray(0, 4).toString('latin1') === 'GIF8') return 'image/gif';
  if (b.subarray(0, 4).toString('latin1') === 'RIFF' && b.subarray(8, 12).toString('latin1') === 'WEBP') return 'image/webp';
  return null;
}

// ---- views (JSON shapes the app's Gson models read) ----
const baseUrl = (req) => `http://${req.headers.host || `${HOST}:${PORT}`}`;
const userView = (u) => ({
  username: u.username, role: u.role, id: u.id, token: { token: u.token },
  totalCredits: u.totalCredits, hasActiveSubscription: false,
});
const mediaView = (m, base) => ({
  id: m.id,
  url: base + (m.path || `/api/files/uploads/${m.id}`),
  thumbnailUrl: base + (m.thumbPath || `/api/files/uploads/${m.id}`),
});
const isLoading = (g) => Date.now() - g.createdAt < GEN_DELAY_MS;
function generationView(g, base) {
  const loading = isLoading(g);
  return {
    success: true, isLoading: loading, message: loading ? 'Generating...' : 'Completed',
    result: loading ? null : mediaView(media.get(g.resultMediaId), base),
    uploadedImages: g.imageIds.filter((id) => media.has(id)).map((id) => mediaView(media.get(id), base)),
    taskId: g.taskId, generationId: g.id, prompt: g.prompt,
    chatId: g.chatId, ratio: g.ratio, resolution: g.resolution, templateId: g.templateId,
    createdAt: new Date(g.createdAt).toISOString(),
  };
}
// Newest first: Maps keep insertion order, so reversing it needs no timestamp tie-breaks.
const newestFirst = (map, keep) => [...map.values()].filter(keep).reverse();
const chatGenerations = (chatId) => newestFirst(generations, (g) => g.chatId === chatId);
const chatView = (c) => ({
  id: c.id, chatName: c.chatName, userId: c.userId, totalCreditsUsed: c.totalCreditsUsed,
  generationCount: chatGenerations(c.id).length, createdAt: new Date(c.createdAt).toISOString(),
});
function templateView(t, base) {
  return {
    id: t.id, thumbnail: `${t.id}.png`, preset: t.preset, isActive: t.isActive !== false,
    fileUrl: base + placeholderPath(t.id, 512, 512), thumbnailUrl: base + placeholderPath(t.id, 256, 256),
    toBeConsumedCredits: t.toBeConsumedCredits ?? CREDIT_SETTINGS.chatConsumedCredtis, todayFree: !!t.todayFree,
  };
}
const allTemplates = () => [...TEMPLATES.todayFree, ...TEMPLATES.categories.flatMap((c) => c.templates)];

// ---- domain logic ----
function addCredits(user, delta, reason) {
  const previousCredits = user.totalCredits;
  user.totalCredits += delta;
  user.creditHistory.unshift({
    id: newId(), userId: user.id, transactionType: delta >= 0 ? 'INCREASE' : 'DECREASE', reason,
    newCredits: user.totalCredits, amount: Math.abs(delta), previousCredits, createdAt: new Date().toISOString(),
  });
}
function ownChat(user, chatId) {
  const chat = chats.get(chatId);
  if (!chat || chat.userId !== user.id) throw new HttpError(404, 'Chat not found');
  return chat;
}
function findGeneration(user, id) {
  const g = generations.get(id) || generations.get(genByTask.get(id));
  return g && g.userId === user.id ? g : null;
}
function deleteChat(chat) {
  for (const g of chatGenerations(chat.id)) { generations.delete(g.id); genByTask.delete(g.taskId); }
  chats.delete(chat.id);
}
// Validates a generation request, charges for it and records it. Cost mirrors the app: a template's
// toBeConsumedCredits (free when it is today's free one), otherwise chatConsumedCredtis.
function startGeneration(user, reqModel) {
  const { prompt, imageIds = [], resolution = '1080p', ratio = '1:1', templateId = null, chatId = null } = reqModel;
  if (typeof prompt !== 'string' || !prompt.trim()) throw new HttpError(400, 'prompt is required');
  if (!Array.isArray(imageIds) || imageIds.some((id) => typeof id !== 'string')) throw new HttpError(400, 'imageIds must be a list of ids');
  // Error bodies carry no ids: the app substring-matches them for "401"/"500".
  if (imageIds.some((id) => media.get(id)?.userId !== user.id)) throw new HttpError(400, 'imageIds holds an unknown image');
  if (!RESOLUTIONS.includes(resolution)) throw new HttpError(400, `Unsupported resolution, use one of ${RESOLUTIONS.join(', ')}`);
  if (!Object.hasOwn(RATIOS, ratio)) throw new HttpError(400, `Unsupported ratio, use one of ${Object.keys(RATIOS).join(', ')}`);
  let cost = CREDIT_SETTINGS.chatConsumedCredtis;
  if (templateId != null) {
    const t = allTemplates().find((x) => x.id === templateId && x.isActive !== false);
    if (!t) throw new HttpError(404, 'Template not found');
    cost = t.todayFree ? 0 : t.toBeConsumedCredits ?? cost;
  }
  const chat = chatId != null ? ownChat(user, chatId) : null;
  if (user.totalCredits < cost) {
    throw new HttpError(402, 'Not enough credits for this generation', { required: cost, available: user.totalCredits });
  }
  const g = {
    id: newId(), taskId: `task_${newId()}`, userId: user.id, chatId: chat ? chat.id : null, prompt: prompt.trim(),
    imageIds: [...imageIds], resolution, ratio, templateId, cost, createdAt: Date.now(), resultMediaId: newId(),
  };
  const [w, h] = RATIOS[ratio];
  const name = hashHex(g.prompt).slice(0, 12);
  media.set(g.resultMediaId, {
    id: g.resultMediaId, userId: user.id, type: 'result',
    path: placeholderPath(name, w, h), thumbPath: placeholderPath(name, w >> 1, h >> 1),
  });
  if (cost > 0) addCredits(user, -cost, templateId ? `Template generation (${templateId})` : 'Image generation');
  if (chat) { chat.totalCreditsUsed += cost; chat.updatedAt = Date.now(); }
  generations.set(g.id, g);
  genByTask.set(g.taskId, g.id);
  // UploadResponse: the app polls generator/result/{result}, so `result` carries the task id.
  return { success: true, result: g.taskId, generationId: g.id, message: 'Generation started' };
}

// ---- routes: [method, pattern relative to /api/, needs token, handler(ctx)] ----
const routes = [
  ['POST', /^auth\/signup$/, false, async ({ body }) => {
    const { deviceId } = jsonBody(await body());
    if (typeof deviceId !== 'string' || !deviceId.trim()) throw new HttpError(400, 'deviceId is required');
    let user = users.get(userByDevice.get(deviceId));
    if (!user) {
      const id = newId();
      user = { id, username: `user_${id.slice(-6)}`, role: 'user', token: crypto.randomBytes(24).toString('hex'),
        totalCredits: 0, creditHistory: [], deviceId };
      users.set(id, user);
      userByDevice.set(deviceId, id);
      userByToken.set(user.token, id);
      addCredits(user, SIGNUP_CREDITS, 'Sign-up bonus');
    }
    return [200, { success: true, user: userView(user) }];
  }],
  ['GET', /^users\/me$/, true, ({ user }) => [200, { success: true, user: userView(user) }]],
  ['GET', /^home$/, false, () => [200, {
    success: true,
    homeConfig: { features: { videoWorking: true }, icons: { bannerImage: null }, creditSettings: CREDIT_SETTINGS },
  }]],
  ['GET', /^users\/credit-history$/, true, ({ user }) => [200, { success: true, data: user.creditHistory }]],
  ['GET', /^templates\/grouped$/, true, ({ base }) => {
    const active = (list) => list.filter((t) => t.isActive !== false).map((t) => templateView(t, base));
    return [200, { success: true, data: {
      todayFree: active(TEMPLATES.todayFree),
      categories: TEMPLATES.categories.map((c) => ({ categoryName: c.categoryName, templates: active(c.templates) })),
    } }];
  }],
  ['GET', /^generator\/random-prompt$/, true, () => {
    const shuffled = [...PROMPTS].sort(() => Math.random() - 0.5);
    return [200, { success: true, prompt: shuffled.slice(0, 6) }];
  }],
  ['POST', /^upload\/image$/, true, async ({ req, user, body, base }) => {
    const parts = parseMultipart(await body(), req.headers['content-type']);
    const image = parts.find((p) => p.name === 'image' && p.filename !== undefined);
    if (!image || !image.data.length) throw new HttpError(400, 'Missing file part "image"');
    if (image.data.length > MAX_IMAGE) throw new HttpError(413, 'Image file size exceeds 10MB');
    const declared = /^image\/[a-z0-9.+-]+$/i.test(image.type || '') && image.type !== 'image/*' ? image.type : null;
    const contentType = sniffImageType(image.data) || declared;
    if (!contentType) throw new HttpError(400, 'Invalid file type: only JPG, PNG, WebP or GIF images are accepted');
    const type = parts.find((p) => p.name === 'type' && p.filename === undefined)?.data.toString('utf8').trim() || 'image';
    const m = { id: newId(), userId: user.id, type, contentType, data: Buffer.from(image.data) };
    media.set(m.id, m);
    return [201, { success: true, media: { ...mediaView(m, base), type } }];
  }],
  ['POST', /^generator\/t2i$/, true, async ({ user, body }) => [201, startGeneration(user, jsonBody(await body()))]],
  ['POST', /^generator\/regenerate\/([^/]+)$/, true, ({ user, params: [gid] }) => {
    const old = findGeneration(user, gid);
    if (!old) throw new HttpError(404, 'Generation not found');
    return [201, startGeneration(user, { ...old, chatId: chats.has(old.chatId) ? old.chatId : null })];
  }],
  ['GET', /^generator\/result\/([^/]+)$/, true, ({ user, params: [id], base }) => {
    const g = findGeneration(user, id);
    if (!g) throw new HttpError(404, 'Generation not found');
    return [200, generationView(g, base)];
  }],
  ['GET', /^generator\/generations-history$/, true, ({ user, base }) => {
    const list = newestFirst(generations, (g) => g.userId === user.id);
    return [200, { success: true, generationsHistory: list.map((g) => generationView(g, base)) }];
  }],
  // The app also sends a chat id here to delete a whole chat.
  ['DELETE', /^generator\/generations-history\/([^/]+)$/, true, ({ user, params: [id] }) => {
    const g = findGeneration(user, id);
    if (g) {
      generations.delete(g.id);
      genByTask.delete(g.taskId);
      return [200, { success: true, message: 'Generation deleted' }];
    }
    const chat = chats.get(id);
    if (!chat || chat.userId !== user.id) throw new HttpError(404, 'Generation or chat not found');
    deleteChat(chat);
    return [200, { success: true, message: 'Chat deleted' }];
  }],
  ['GET', /^generator\/chats$/, true, ({ user }) => {
    const list = [...chats.values()].filter((c) => c.userId === user.id).sort((a, b) => b.updatedAt - a.updatedAt);
    return [200, { success: true, chats: list.map(chatView) }];
  }],
  ['POST', /^generator\/chats$/, true, async ({ user, body }) => {
    const { chatName } = jsonBody(await body());
    if (typeof chatName !== 'string' || !chatName.trim()) throw new HttpError(400, 'chatName is required');
    const now = Date.now();
    const chat = { id: newId(), chatName: chatName.trim(), userId: user.id, totalCreditsUsed: 0, createdAt: now, updatedAt: now };
    chats.set(chat.id, chat);
    return [201, { success: true, chat: chatView(chat) }];
  }],
  ['DELETE', /^generator\/chats$/, true, ({ user }) => {
    const own = [...chats.values()].filter((c) => c.userId === user.id);
    own.forEach(deleteChat);
    return [200, { success: true, deletedChats: own.length }];
  }],
  ['GET', /^generator\/chats\/([^/]+)$/, true, ({ user, params: [id], base }) => {
    const chat = ownChat(user, id);
    return [200, { success: true, chat: chatView(chat), generations: chatGenerations(chat.id).map((g) => generationView(g, base)) }];
  }],
  ['PUT', /^generator\/chats\/([^/]+)$/, true, async ({ user, params: [id], body }) => {
    const chat = ownChat(user, id);
    const { chatName } = jsonBody(await body());
    if (typeof chatName !== 'string' || !chatName.trim()) throw new HttpError(400, 'chatName is required');
    chat.chatName = chatName.trim();
    chat.updatedAt = Date.now();
    return [200, { success: true, chat: chatView(chat) }];
  }],
  // No purchase or redeem code can be valid here, so both always refuse.
  ['POST', /^users\/redeem-purchase\/$/, true, () => { throw new HttpError(400, 'Invalid or already used redeem code'); }],
  ['POST', /^users\/verifyPurchase\/$/, true, () => { throw new HttpError(400, 'Purchase could not be verified'); }],
];

// Files: uploaded bytes and on-the-fly placeholders; no token needed (image loaders send none).
function serveFile(res, rel, query) {
  let m = /^files\/uploads\/([0-9a-f]{24})$/.exec(rel);
  if (m) {
    const file = media.get(m[1]);
    if (!file || !file.data) throw new HttpError(404, 'File not found');
    return send(res, 200, file.data, file.contentType);
  }
  m = /^files\/placeholder\/([A-Za-z0-9_-]{1,64})\.png$/.exec(rel);
  if (!m) throw new HttpError(404, 'Not found');
  const dim = (v) => Math.min(512, Math.max(16, Number.parseInt(v, 10) || 256));
  send(res, 200, solidPng(dim(query.get('w')), dim(query.get('h')), colourOf(m[1])), 'image/png');
}

const server = http.createServer(async (req, res) => {
  const started = Date.now();
  res.on('finish', () => console.log(
    `${new Date().toISOString()} ${req.method} ${req.url} -> ${res.statusCode} (${Date.now() - started} ms)`));
  try {
    const url = new URL(req.url, 'http://stand-in');
    if (!url.pathname.startsWith('/api/')) throw new HttpError(404, 'Not found');
    const rel = url.pathname.slice('/api/'.length);
    if ((req.method === 'GET' || req.method === 'HEAD') && rel.startsWith('files/')) return serveFile(res, rel, url.searchParams);
    for (const [method, pattern, needsToken, handler] of routes) {
      const match = req.method === method && pattern.exec(rel);
      if (!match) continue;
      let user = null;
      if (needsToken) {
        const token = /^Bearer\s+(\S+)$/i.exec(req.headers.authorization || '')?.[1];
        user = users.get(userByToken.get(token));
        if (!user) throw new HttpError(401, 'Unauthorized: missing or invalid token');
      }
      const params = match.slice(1).map((p) => {
        try { return decodeURIComponent(p); } catch { throw new HttpError(400, 'Malformed path'); }
      });
      const [status, body] = await handler({ req, user, params, base: baseUrl(req), body: () => readBody(req) });
      return send(res, status, body);
    }
    throw new HttpError(404, 'Not found');
  } catch (err) {
    if (!(err instanceof HttpError)) console.error(err);
    const status = err instanceof HttpError ? err.status : 500;
    if (!res.headersSent) send(res, status, { success: false, message: err instanceof HttpError ? err.message : 'Internal error', ...err.extra });
  }
});

server.listen(PORT, HOST, () => console.log(`Image-generation backend stand-in on http://${HOST}:${PORT}/api/`));
