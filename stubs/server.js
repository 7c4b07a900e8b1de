// Stand-ins, not part of the program: small local replacements of the four outside services it
// calls, so that every job can run on this machine. One server on port 3020 (STUB_PORT):
//   - sign-in server (OpenID Connect) for the realms lhia and Obnorio under /auth/realms/{realm}
//   - language model API (OpenAI-style) under /v1
//   - bank core: POST /lhia-auth and POST /lhia-connect, on the data of core-data.json
//   - training back end: POST /proceso/nuevoProcesoBt
// Node.js with no packages: node stubs/server.js
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const PORT = Number(process.env.STUB_PORT || 3020);
const BASE = `http://localhost:${PORT}`;
const REALMS = ['lhia', 'Obnorio'];
const DIMENSIONS = 64;

const { publicKey, privateKey } = crypto.generateKeyPairSync('rsa', { modulusLength: 2048 });
const KID = crypto.randomBytes(8).toString('hex');
const jwk = { ...publicKey.export({ format: 'jwk' }), kid: KID, alg: 'RS256', use: 'sig' };

const core = JSON.parse(fs.readFileSync(path.join(__dirname, 'core-data.json'), 'utf8'));
const otps = new Map();      // identification -> pending code
const sessions = new Map();  // session token -> identification
const procesos = [];

const b64url = (data) => Buffer.from(data).toString('base64url');

function signJwt(claims) {
  const head = b64url(JSON.stringify({ alg: 'RS256', typ: 'JWT', kid: KID }));
  const body = b64url(JSON.stringify(claims));
  const signature = crypto.sign('sha256', Buffer.from(`${head}.${body}`), privateKey);
  return `${head}.${body}.${b64url(signature)}`;
}

// The claims of a token this server signed and that has not expired, else null.
function verifyJwt(token) {
  const [head, body, signature] = String(token).split('.');
  if (!signature) return null;
  const valid = crypto.verify('sha256', Buffer.from(`${head}.${body}`), publicKey, Buffer.from(signature, 'base64url'));
  if (!valid) return null;
  const claims = JSON.parse(Buffer.from(body, 'base64url').toString());
  return claims.exp > Date.now() / 1000 ? claims : null;
}

const bearer = (req) => (req.headers.authorization || '').replace(/^Bearer\s+/i, '').trim();

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

// --- sign-in server ---
function signIn(req, res, realm, rest, form) {
  const issuer = `${BASE}/auth/realms/${realm}`;
  if (req.method === 'GET' && rest === '/.well-known/openid-configuration') {
    return send(res, 200, {
      issuer,
      jwks_uri: `${issuer}/protocol/openid-connect/certs`,
      token_endpoint: `${issuer}/protocol/openid-connect/token`,
      id_token_signing_alg_values_supported: ['RS256'],
      subject_types_supported: ['public'],
      response_types_supported: ['token'],
    });
  }
  if (req.method === 'GET' && rest === '/protocol/openid-connect/certs') return send(res, 200, { keys: [jwk] });
  if (req.method === 'POST' && rest === '/protocol/openid-connect/token') {
    if (!form.get('username')) return send(res, 400, { error: 'invalid_request', error_description: 'username is required' });
    const now = Math.floor(Date.now() / 1000);
    const username = form.get('username');
    const accessToken = signJwt({
      iss: issuer, sub: crypto.createHash('sha256').update(username).digest('hex').slice(0, 32),
      preferred_username: username, azp: form.get('client_id') || '', realm_access: { roles: ['user'] },
      iat: now, exp: now + 3600,
    });
    return send(res, 200, { access_token: accessToken, token_type: 'Bearer', expires_in: 3600 });
  }
  return send(res, 404, { error: 'not_found' });
}

// --- language model API ---
// Each lower-cased word is hashed into one of DIMENSIONS counts, then the vector is normalised,
// so texts that share words come out close.
function embed(text) {
  const vector = new Array(DIMENSIONS).fill(0);
  for (const word of String(text).toLowerCase().match(/[\p{L}\p{N}]+/gu) || []) {
    vector[crypto.createHash('md5').update(word).digest().readUInt32BE(0) % DIMENSIONS] += 1;
  }
  const norm = Math.hypot(...vector) || 1;
  return vector.map((value) => value / norm);
}

// The reply repeats the last two lines of what it was sent, so it shows the context chosen.
const reply = (text) => `Respuesta basada en: ${String(text).trim().split('\n').slice(-2).join(' | ')}`;

function model(req, res, route, body) {
  if (!/^Bearer \S+/.test(req.headers.authorization || '')) return send(res, 401, { error: { message: 'missing API key' } });
  if (route === '/v1/embeddings') {
    return send(res, 200, { object: 'list', model: body.model, data: [{ object: 'embedding', index: 0, embedding: embed(body.input) }] });
  }
  if (route === '/v1/chat/completions') {
    const last = (body.messages || []).filter((m) => m.role === 'user').pop();
    const content = reply(last ? last.content : '');
    return send(res, 200, { model: body.model, choices: [{ index: 0, message: { role: 'assistant', content }, finish_reason: 'stop' }] });
  }
  if (route === '/v1/completions') {
    return send(res, 200, { model: body.model, choices: [{ index: 0, text: reply(body.prompt), finish_reason: 'stop' }] });
  }
  return send(res, 404, { error: { message: 'unknown endpoint' } });
}

// --- bank core ---
const person = (identification) => core.people.find((p) => p.identification === identification);

function coreAuth(res, body) {
  const id = body.str_identification;
  if (body.func === 'GET_OTP') {
    if (!person(id)) return send(res, 404, { status: 'ERROR', message: 'Cliente no encontrado' });
    const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
    otps.set(id, code);
    console.log(`OTP ${id}: ${code}`);
    return send(res, 200, { status: 'OK', message: 'OTP enviado' });
  }
  if (body.func === 'VALIDATE_OTP') {
    if (!otps.has(id) || otps.get(id) !== String(body.otp)) return send(res, 401, { status: 'ERROR', message: 'OTP incorrecto' });
    otps.delete(id);
    const token = crypto.randomBytes(24).toString('hex');
    sessions.set(token, id);
    return send(res, 200, { status: 'OK', token });
  }
  return send(res, 400, { status: 'ERROR', message: `func desconocida: ${body.func}` });
}

function coreConnect(req, res, body) {
  const id = sessions.get(bearer(req));
  if (!id) return send(res, 401, { status: 'ERROR', message: 'Sesión no válida' });
  const owner = person(id);
  const data = body.dataSend || {};
  switch (body.func) {
    case 'GET_CONSOLIDATE':
      return send(res, 200, { status: 'OK', accounts: owner.accounts.map(({ movements, ...account }) => account) });
    case 'GET_LAST_MOVEMENTS': {
      const account = owner.accounts.find((a) => a.accNumber === data.accNumber);
      if (!account) return send(res, 404, { status: 'ERROR', message: 'Cuenta no encontrada' });
      return send(res, 200, { status: 'OK', accNumber: account.accNumber, movements: account.movements });
    }
    case 'GET_LOANS_DETAIL_TABLE': {
      const loan = owner.loans.find((l) => l.SecuencialPrestamo === data.SecuencialPrestamo);
      if (!loan) return send(res, 404, { status: 'ERROR', message: 'Préstamo no encontrado' });
      const rows = loan.rows.filter((r) => r.fecha >= data.FechaInicial && r.fecha <= data.FechaFinal);
      return send(res, 200, { status: 'OK', SecuencialPrestamo: loan.SecuencialPrestamo, rows });
    }
    case 'RETURN_DATA_PERSON_IDENTIFICATION': {
      const found = person(data.Identificacion);
      if (!found) return send(res, 404, { status: 'ERROR', message: 'Cliente no encontrado' });
      const { accounts, loans, ...profile } = found;
      return send(res, 200, { status: 'OK', person: profile });
    }
    case 'DISABLE_USER':
      // Every session of the person ends: its tokens are refused from then on.
      for (const [token, who] of sessions) if (who === id) sessions.delete(token);
      return send(res, 200, { status: 'OK', message: 'Usuario deshabilitado' });
    default:
      return send(res, 400, { status: 'ERROR', message: `func desconocida: ${body.func}` });
  }
}

// --- training back end ---
function training(req, res, body) {
  if (!verifyJwt(bearer(req))) return send(res, 401, { error: 'unauthorized' });
  procesos.push(body);
  console.log(`Proceso ${procesos.length}: ${JSON.stringify(body)}`);
  return send(res, 200, { numero: procesos.length });
}

function route(req, res, raw) {
  const url = new URL(req.url, BASE);
  const isForm = (req.headers['content-type'] || '').startsWith('application/x-www-form-urlencoded');
  let body = {};
  try {
    body = raw && !isForm ? JSON.parse(raw) : {};
  } catch (e) {
    return send(res, 400, { error: 'invalid JSON' });
  }
  const realm = url.pathname.match(/^\/auth\/realms\/([^/]+)(\/.*)$/);
  if (realm && REALMS.includes(realm[1])) return signIn(req, res, realm[1], realm[2], new URLSearchParams(isForm ? raw : ''));
  if (url.pathname.startsWith('/v1/') && req.method === 'POST') return model(req, res, url.pathname, body);
  if (url.pathname === '/lhia-auth' && req.method === 'POST') return coreAuth(res, body);
  if (url.pathname === '/lhia-connect' && req.method === 'POST') return coreConnect(req, res, body);
  if (url.pathname === '/proceso/nuevoProcesoBt' && req.method === 'POST') return training(req, res, body);
  return send(res, 404, { error: 'not_found' });
}

http.createServer((req, res) => {
  let raw = '';
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => route(req, res, raw));
}).listen(PORT, () => console.log(`stand-ins listening on ${BASE}`));
